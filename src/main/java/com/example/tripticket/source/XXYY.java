/*
 * Serializable holder for a coordinate pair kept as strings, plus an id and a name. Doubles are
 * turned into text on construction and parsed back only when the Double getters are called.
 */
package com.example.tripticket.source;

import java.io.Serializable;

public class XXYY implements Serializable{
	private static final long serialVersionUID = 6304743664009155333L;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public XXYY(double xx, double yy) {
		this(xx + "", yy + "");
	}
	public XXYY(){}

	public XXYY(String xx, String yy) {
		setXx(xx);
		setYy(yy);
	}
	private String name;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setXx(String xx) {
		this.xx = xx;
	}

	public void setYy(String yy) {
		this.yy = yy;
	}
	private String xx = "";
	private String yy = "";
	/**
	 * Parses on every call; the default empty string or any non-numeric text throws
	 * NumberFormatException.
	 */
	public double getYyDouble(){
		return Double.parseDouble(yy);
	}
	public double getXxDouble(){
		return Double.parseDouble(xx);
	}
	
	public String getYyString(){
		return yy;
	}
	public String getXxString(){
		return xx;
	}
}

/*
 * Builds an XML string by appending to one buffer that starts with the declaration. addTab opens
 * an element and remembers only the latest name, so after nested addTab calls closeCurrentTab
 * closes the innermost one each time, and outer elements need closeTab with their name.
 */
package com.example.tripticket.util;

import android.util.Log;

public class XMLCreator
{
	String thisTab ;
	
	private StringBuffer xml = new StringBuffer();
	
	public XMLCreator( )
	{
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	}
	
	public void addElement(String tab,String value){
		// A null value is written as the text "null".
		if(value==null){
			value = "null" ;
			Log.i("mylog", String.format("addElement %s: is null!", tab));
		}
		
		// Only the value is escaped; tag names are appended as given.
		xml.append('<').append(tab)
		.append('>')
		.append(escapeText(value))
		.append("</")
		.append(tab)
		.append('>');
	}
	
	/**
	 * Replaces the five XML predefined-entity characters, e.g. "a<b & c" becomes "a&lt;b &amp; c".
	 */
	private static String escapeText(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public void addElement(String tab, long value) {
		addElement(tab, value+"");
	}
	
	public void addTab(String tab) {
		this.thisTab = tab ;
		
		xml.append('<').append(tab)
		.append('>');
	}
	
	public void closeCurrentTab(){
		xml.append("</")
		.append(this.thisTab)
		.append('>');
	}
	
	public void closeTab(String tab){
		xml.append("</")
		.append(tab)
		.append('>');
	}
	
	public String toString(){
		return xml.toString();
	}

}

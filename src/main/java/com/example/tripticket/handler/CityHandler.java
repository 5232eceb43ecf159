/*
 * Builds a list of CityContent entries from a SAX parse. characters() appends each text chunk to
 * the buffer chosen by getCurrentTab(). When a city or provinces element ends, the id and name
 * text goes into the pending entry, and that entry is added to the list. The buffers and the entry
 * are then replaced with fresh ones, so both kinds of entry end up in the one list.
 */
package com.example.tripticket.handler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CityHandler extends AppHandler {
	
	private String severAddr="http://m.tripserver.example/TourismServer1/city-totalMethod.do";
	private final String PROVINCES="provinces";
	private final String CITY="city";
	private final String ID="id";
	private final String NAME="name";
	private final String CID="cid";
	private final String PID="pid";
	
	private StringBuffer cid=new StringBuffer();
	private StringBuffer pid=new StringBuffer();
	private StringBuffer ele_id=new StringBuffer();
	private StringBuffer ele_name=new StringBuffer();
	
	private ArrayList<CityContent> city_list=new ArrayList<CityContent>();
	private CityContent city=new CityContent();
	
	
	public String getUrl() {
		return severAddr;
	}
	
	public ArrayList<CityContent> getCityList() {
		return city_list;
	}
	
	public ArrayList<CityContent> getProvinceList() {
		// Returns the same list object as getCityList, which holds city and province entries
		// together.
		return city_list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// A parser may deliver one element's text in several chunks, so each chunk is appended
		// rather than assigned.
		String data=new String(ch,start,length);
		
		if (ID.equalsIgnoreCase(getCurrentTab()))
			ele_id.append(data);
		else if (NAME.equalsIgnoreCase(getCurrentTab())) 
			ele_name.append(data);
		else if (PID.equalsIgnoreCase(getCurrentTab())) 
			pid.append(data);
		else if (CID.equalsIgnoreCase(getCurrentTab())) 
			cid.append(data);
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// This check runs before super.endElement, so it reads getCurrentTab() as it stands before
		// the base class handles the end tag.
		if (CITY.equalsIgnoreCase(getCurrentTab())) {
			
			city.id=ele_id.toString();
			city.name=ele_name.toString();
			city_list.add(city);
			
			ele_id=new StringBuffer();
			ele_name=new StringBuffer();
			city=new CityContent();
		} else if (PROVINCES.equalsIgnoreCase(getCurrentTab())) {
			
			city.id=ele_id.toString();
			city.name=ele_name.toString();
			city_list.add(city);
			
			ele_id=new StringBuffer();
			ele_name=new StringBuffer();
			city=new CityContent();
		} 
		
		super.endElement(uri, localName, qName);
	}

}

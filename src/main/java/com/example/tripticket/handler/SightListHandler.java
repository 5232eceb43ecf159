/*
 * Turns a SAX parse of a sight list into SightListContent items plus one overall total.
 * characters() appends each text chunk to the buffer whose tag name matches getCurrentTab(),
 * compared case-insensitively. When a sight element ends, every per-item buffer is copied into the
 * pending content object. The buffers are then replaced with empty ones, and the object is added
 * to the list and replaced as well. The total buffer sits outside this cycle, so getTotal()
 * returns all total text seen during the parse.
 */
package com.example.tripticket.handler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SightListHandler extends AppHandler {

	private String severAddr = "http://m.tripserver.example/TourismServer1/sight.do";

	/**
	 * Tag names are matched ignoring case, so ITEMCODE also matches an element written as
	 * itemcode.
	 */
	private final String ID = "id", ICON = "icon", ICO = "ico", NAME = "name", STYPE = "stype", XX = "xx", YY = "yy",
			CNUM = "cnum", SIGHTPRICE = "sightprice", DISCOUNTPRICE = "discountprice", TCOUNT = "tcount",
			ADDR = "addr", SPACE = "space", CLASSFIY = "classify", ITEMCODE = "Itemcode", SIGHT = "sight",
			TOTAL = "total";

	/**
	 * There is one buffer per tag. Each gathers text across the several characters() calls a
	 * parser may make for one element.
	 */
	private StringBuffer id = new StringBuffer();
	private StringBuffer icon = new StringBuffer();
	private StringBuffer name = new StringBuffer();
	private StringBuffer stype = new StringBuffer();
	private StringBuffer addr = new StringBuffer();
	private StringBuffer cnum = new StringBuffer();
	private StringBuffer space = new StringBuffer();
	private StringBuffer xx = new StringBuffer();
	private StringBuffer yy = new StringBuffer();
	private StringBuffer sightprice = new StringBuffer();
	private StringBuffer discountprice = new StringBuffer();
	private StringBuffer tcount = new StringBuffer();
	private StringBuffer ico = new StringBuffer();
	private StringBuffer classify = new StringBuffer();
	private StringBuffer Itemcode = new StringBuffer();
	private StringBuffer total = new StringBuffer();

	private ArrayList<SightListContent> list = new ArrayList<SightListContent>();
	private SightListContent content = new SightListContent();

	/**
	 * Reads the total buffer without clearing it.
	 */
	public String getTotal() {
		return total.toString();
	}

	public String getUrl() {
		return severAddr;

	}

	public ArrayList<SightListContent> getList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		String data = new String(ch, start, length);

		// Only the first matching name in this else-if chain gets the text, but all names differ,
		// so the order does not change which buffer receives it. Text under any tag name not
		// listed here is dropped.
		if (ID.equalsIgnoreCase(getCurrentTab()))
			id.append(data);
		else if (ICON.equalsIgnoreCase(getCurrentTab()))
			icon.append(data);
		else if (NAME.equalsIgnoreCase(getCurrentTab()))
			name.append(data);
		else if (STYPE.equalsIgnoreCase(getCurrentTab()))
			stype.append(data);
		else if (ADDR.equalsIgnoreCase(getCurrentTab()))
			addr.append(data);
		else if (SPACE.equalsIgnoreCase(getCurrentTab()))
			space.append(data);
		else if (TOTAL.equalsIgnoreCase(getCurrentTab()))
			total.append(data);
		else if (CNUM.equalsIgnoreCase(getCurrentTab()))
			cnum.append(data);
		else if (XX.equalsIgnoreCase(getCurrentTab()))
			xx.append(data);
		else if (YY.equalsIgnoreCase(getCurrentTab()))
			yy.append(data);
		else if (SIGHTPRICE.equalsIgnoreCase(getCurrentTab()))
			sightprice.append(data);
		else if (DISCOUNTPRICE.equalsIgnoreCase(getCurrentTab()))
			discountprice.append(data);
		else if (TCOUNT.equalsIgnoreCase(getCurrentTab()))
			tcount.append(data);
		else if (ICO.equalsIgnoreCase(getCurrentTab()))
			ico.append(data);
		else if (CLASSFIY.equalsIgnoreCase(getCurrentTab()))
			classify.append(data);
		else if (ITEMCODE.equalsIgnoreCase(getCurrentTab()))
			Itemcode.append(data);

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// This check runs before super.endElement, so it reads getCurrentTab() before the base
		// class processes the end tag. Example: a sight element with id 7 and name Lake gives
		// content.id "7" and content.name "Lake". Any tag absent from that element gives an empty
		// string.
		if (SIGHT.equalsIgnoreCase(getCurrentTab())) {
			content.id = id.toString();
			content.icon = icon.toString();
			content.name = name.toString();
			content.stype = stype.toString();
			content.addr = addr.toString();
			content.space = space.toString();
			content.cnum = cnum.toString();
			content.xx = xx.toString();
			content.yy = yy.toString();
			content.sightprice = sightprice.toString();
			content.discountprice = discountprice.toString();
			content.tcount = tcount.toString();
			content.ico = ico.toString();
			content.classify = classify.toString();
			content.Itemcode = Itemcode.toString();

			// Without this reset, the next sight's text would be appended to this one's. For ids 7
			// and 8, the second item would get "78".
			id = new StringBuffer();
			icon = new StringBuffer();
			name = new StringBuffer();
			stype = new StringBuffer();
			addr = new StringBuffer();
			space = new StringBuffer();
			cnum = new StringBuffer();
			xx = new StringBuffer();
			yy = new StringBuffer();
			sightprice = new StringBuffer();
			discountprice = new StringBuffer();
			tcount = new StringBuffer();
			ico = new StringBuffer();
			classify = new StringBuffer();
			Itemcode = new StringBuffer();

			list.add(content);
			// A new object is needed because the list keeps a reference to the one just added.
			content = new SightListContent();
		}

		super.endElement(uri, localName, qName);
	}

}

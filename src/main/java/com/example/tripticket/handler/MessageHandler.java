/*
 * Collects MessageContent items from a SAX parse. Text inside id, icon, title, total and state
 * elements is appended to the matching buffers. When a news element ends, the id, icon, title and
 * state text is copied into the pending item, and the item is added to the list. Those buffers and
 * the item are then replaced with new ones.
 */
package com.example.tripticket.handler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MessageHandler extends AppHandler {
	private String severAddr = "http://m.tripserver.example/TourismServer1/news-totalMethod.do";

	private final String TOTAL = "total", NEWS = "news", ID = "id", ICON = "icon", TITLE = "title",STATE="state";

	private StringBuffer ele_total = new StringBuffer();
	private StringBuffer ele_id = new StringBuffer();
	private StringBuffer ele_icon = new StringBuffer();
	private StringBuffer ele_title = new StringBuffer();
	private StringBuffer ele_state = new StringBuffer(); 
	
	private ArrayList<MessageContent> msg_list = new ArrayList<MessageContent>();
	private MessageContent msg = new MessageContent();

	public String getUrl() {
		return severAddr;
	}

	public ArrayList<MessageContent> getMsgList() {
		return msg_list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// Text may arrive split across several calls, so chunks are appended. Names are tested in
		// this else-if order, and only the first match receives the text.
		String data = new String(ch, start, length);

		if (ID.equalsIgnoreCase(getCurrentTab()))
			ele_id.append(data);
		else if (ICON.equalsIgnoreCase(getCurrentTab()))
			ele_icon.append(data);
		else if (TITLE.equalsIgnoreCase(getCurrentTab()))
			ele_title.append(data);
		else if (TOTAL.equalsIgnoreCase(getCurrentTab()))
			ele_total.append(data);
		else if (STATE.equalsIgnoreCase(getCurrentTab())) 
			ele_state.append(data);

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (NEWS.equalsIgnoreCase(getCurrentTab())) {
			msg.id = ele_id.toString();
			msg.icon = ele_icon.toString();
			msg.title = ele_title.toString();
			msg.state=ele_state.toString();
			msg_list.add(msg);

			// Fresh buffers keep one item's text out of the next. A tag missing from the next news
			// element then yields an empty string.
			ele_id = new StringBuffer();
			ele_icon = new StringBuffer();
			ele_title = new StringBuffer();
			ele_state= new StringBuffer(); 
			msg = new MessageContent();
		}
		super.endElement(uri, localName, qName);
	}

}

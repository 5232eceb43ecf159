package com.example.tripticket.handler;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 所有xml解析handler的父类，记录当前正在读取的标签
 */
public class AppHandler extends DefaultHandler {

	private LinkedList<String> tabs = new LinkedList<String>();

	/**
	 * The element being read: inside a subclass's endElement, before super.endElement, it is still
	 * the closing element; afterwards it is its parent again.
	 */
	public String getCurrentTab() {
		return tabs.peek();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tabs.push(qName);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		tabs.pop();
	}

}

/*
 * Parses any XML into generic records, driven by two name arrays. keys names the child elements
 * whose text is kept, and nodes names the elements that each form one record. Opening a node
 * element resets every key buffer, and text inside a key element is appended to that key's buffer.
 * Closing a node element copies all buffers into a CommonContent tagged with the node name and
 * adds it to the list.
 */
package com.example.tripticket.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommonHandler extends AppHandler {

	HashMap<String, StringBuffer> paras = new HashMap<String, StringBuffer>();

	String[] nodes;
	String[] keys;

	public CommonHandler(String[] keys, String[] nodes) {
		this.nodes = nodes;
		this.keys = keys;
		// Every key gets a buffer up front, so the paras.get(key) call in characters() always
		// finds one.
		for (String key : keys) {
			paras.put(key, new StringBuffer());
		}

	}

	public CommonHandler(String[] keys, String node) {
		this(keys, new String[] { node });
	}

	public ArrayList<CommonContent> getList() {
		return commenList;
	}

	private ArrayList<CommonContent> commenList = new ArrayList<CommonContent>();
	private CommonContent commenContent = new CommonContent();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// make sure that new buffer each loop
		for (String node : nodes) {
			if (node.equalsIgnoreCase(getCurrentTab())) {
				for (int i = 0; i < keys.length; i++) {
					paras.put(keys[i], new StringBuffer());
				}
			}

		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		String data = new String(ch, start, length);

		for (String key : keys) {
			if (key.equalsIgnoreCase(getCurrentTab())) {
				paras.get(key).append(data);
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		for (String node : nodes) {
			if (node.equalsIgnoreCase(getCurrentTab())) {
				Set<Map.Entry<String, StringBuffer>> set = paras.entrySet();
				Iterator<Map.Entry<String, StringBuffer>> entry_iter = set.iterator();

				while (entry_iter.hasNext()) {
					Map.Entry<String, StringBuffer> entry = entry_iter.next();
					// A key with no text in this record still gets an entry, holding an empty
					// string.
					commenContent.map.put(entry.getKey(), entry.getValue().toString());
				}
				commenContent.node = node;
				commenList.add(commenContent);
				commenContent = new CommonContent();
			}
		}

		super.endElement(uri, localName, qName);
	}

}

/*
 * Parses an XML string into a SAX handler with one parser that is created on first use and then
 * reused. The method is synchronized because that shared parser is used from several worker
 * threads and a SAXParser runs one parse at a time.
 */
package com.example.tripticket.util;

import com.example.tripticket.handler.AppHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class XMLParser {
	private static SAXParser parser = null;
	
	public static synchronized void parse(String in,AppHandler handler) throws Exception{				
		if(parser==null){
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时沿用默认设置
			}
			parser = factory.newSAXParser();	
		}
		
		StringReader reader = new StringReader(in);
		
		InputSource is = new InputSource(reader);
		parser.parse(is, handler);
	}
	
}

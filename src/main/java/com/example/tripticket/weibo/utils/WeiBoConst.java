/*
 * Groups the two response format names, json and xml, as string constants.
 */
package com.example.tripticket.weibo.utils;

/**
 * HTTP request常量
 */
public class WeiBoConst {
	/**
	 * Static constants here are read by class name, without any WeiBoConst instance.
	 */
	public class ResultType {
		// 返回的数据类型为json
		public final static String ResultType_Json = "json";

		// 返回的数据类型为xml
		public final static String ResultType_Xml = "xml";
	}
}

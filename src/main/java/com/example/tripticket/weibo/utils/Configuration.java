package com.example.tripticket.weibo.utils;

/**
 * 主要对模拟器和其他设备wifi地址配置
 */
public class Configuration {
	/** 服务器主机地址 **/
	public static String wifiIp = "127.0.0.1";

}

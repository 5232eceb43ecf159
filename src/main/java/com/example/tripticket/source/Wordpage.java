/*
 * Fixed label arrays for menus and pick lists. They cover search filters, price and distance
 * choices, payment methods, account and share menus, and the settings and "more" pages. All fields
 * are public static, so the arrays can be changed at run time.
 */
package com.example.tripticket.source;

public class Wordpage {

	//点击列表
	public static String[] Retrieve_item_name={"距离","价格","分类","区域","支付方式"};//检索列表的内容
	public static String[] tickets_price={"0--100元","100元--200元","200元--300元","不限"};//点击价格的项目内容
	public static String[] sight_dis={"5km以内","20km","50km","100km","不限"};//点击距离的项目内容
	public static String[] buy_method={"手机支付","易保支付","快捷支付","网银支付","支付宝支付","不限"};//点击支付方式的项目内容
	public static String[] account={"账户信息","我的订单","我的收藏","浏览记录","退出登录"};//点击用户名的项目内容
	public static String[] share_method={"短信分享","网易微博","搜狐微博","新浪微博","腾讯微博","人人网"};//分享方式
	
//	Activity-搜索页
	public static String[] search_item_name={"距离","价格","分类","区域","票务种类"};//搜索页分类文字
	
//	Activity-我的信息
	public static String[] message_item_name={"信息种类—信息名称 ","通知：XXX景区打折","系统信息：XXX修改成功","通知：XXX活动"};//我的信息分类文字
	public static String[] accountset={"默认距离设置","推送信息设置"};//设置页分类文字
	public static String[] more_items={"设置","手机归属地查询","常用电话查询","帮助中心"};//更多页分类文字
	
}

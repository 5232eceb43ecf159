/*
 * Builds the XML request bodies that a client sends to a tourism ticketing server, with one static
 * method for each kind of request, and keeps the server endpoint addresses in a nested constants
 * class. Each method creates its own XMLCreator, opens a request element, adds a numeric type code
 * that selects the server operation, adds that operation's fields, closes the element and returns
 * the text that toString gives. The methods keep no state between calls. The only value they share
 * is the static verification code that most of them send as conf_code. None of them sends anything
 * or picks an endpoint, so the caller must post each returned body to the matching ConnUrls
 * address.
 */
package com.example.tripticket.util;

import java.util.Date;

/**
 * Every method is static and builds its result with a new XMLCreator, so concurrent calls never
 * share a builder. The only shared field is md5, and it is read but never written here.
 */
public class PingDeal {
	/**
	 * Endpoint constants grouped by feature. The builders below never read them, so the caller
	 * chooses the address. Several names hold the same address as another: sight and scene, search
	 * and search_new, bookmark and mark, news and msg. Editing one of a pair leaves its partner
	 * unchanged.
	 */
	public static class ConnUrls {
		public static final String user = "https://m.tripticket.example/TourismServer1/user-totalMethod.action";
		public static final String setting = "http://m.tripticket.example/TourismServer1/setting.do";
		public static final String news = "http://m.tripticket.example/TourismServer1/news-totalMethod.do";
		public static final String province = "http://m.tripticket.example/TourismServer1/city-totalMethod.do";
		public static final String sight = "http://m.tripticket.example/TourismServer1/sight.do";
		public static final String commen = "http://m.tripticket.example/TourismServer1/comment.do";
		public static final String buy = "http://m.tripticket.example/TourismServer1/order.do";
		public static final String map = "http://m.tripticket.example/TourismServer1/map-totalMethod.do";
		public static final String bookmark = "http://m.tripticket.example/TourismServer1/collect.do";
		public static final String search = "http://m.tripticket.example/TourismServer1/search.do";
		public static final String more = "http://m.tripticket.example/TourismServer1/more-totalMethod.do";
		public static final String scene = "http://m.tripticket.example/TourismServer1/sight.do";
		public static final String search_new = "http://m.tripticket.example/TourismServer1/search.do";
		public static final String mark = "http://m.tripticket.example/TourismServer1/collect.do";
		public static final String msg ="http://m.tripticket.example/TourismServer1/news-totalMethod.do";
	};

	// 请求校验码
	static String md5 = "00011000";

	// 临时用户注册
	public static String pingUserRegisterTmpUser() {
		// Type 32 with uid 0 and the literal text "null" as username and password. This is the one
		// builder whose conf_code is not the shared md5 value.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 32);
		leXml.addElement("uid", 0);
		leXml.addElement("timestamp", new Date().getTime());
		leXml.addElement("username", "null");
		leXml.addElement("password", "null");
		// conf_code is the character "0" followed by the current milliseconds, so a getTime() of
		// 123 gives "0123". It comes from a second Date object, so it can differ from timestamp by
		// a millisecond.
		leXml.addElement("conf_code", "0" + new Date().getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 正式用户注册
	public static String pingUserRegisterLandUser(String tmpUid,
			String username, String password, String rpassword) {
		// Type 33 turns the temporary uid returned by the server into a named account. Nothing
		// here compares rpassword with password: both are sent exactly as given.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("uid", tmpUid);
		leXml.addElement("type", 33);
		Date time = new Date();
		// One Date instance feeds the timestamp, so the value is taken once per body.
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("username", username);
		leXml.addElement("password", password);
		leXml.addElement("rpassword", rpassword);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// ping 使用协议
	public static String pingUserRegisterProtocol() {
		// Only type 31 is sent, with no uid, timestamp or conf_code, so the method needs no
		// arguments.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 31);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// ping 获取短信验证码
	public static String pingUserMessageIssued(String tmpId, String phone) {
		// Type 3031 sends the clock twice, as datetime in plain long form and as timestamp with a
		// leading "0" (123 would become "0123"). The two values come from separate Date objects,
		// so they may differ by a millisecond.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("uid", tmpId);
		leXml.addElement("type", 3031);
		leXml.addElement("phonenum", phone);
		Date time = new Date();
		leXml.addElement("datetime", time.getTime());
		leXml.addElement("conf_code", md5);
		leXml.addElement("timestamp", "0" + new Date().getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// ping 验证短信验证码
	public static String pingUserChecking(String tmpId, String phone,
			String phonecontent, String username, String password) {
		// Type 3032 repeats the field layout of pingUserMessageIssued. It adds the code the user
		// entered as phonecontent and the chosen username and password.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("uid", tmpId);
		leXml.addElement("type", 3032);
		leXml.addElement("phonecontent", phonecontent);
		leXml.addElement("username", username);
		leXml.addElement("password", password);
		leXml.addElement("phonenum", phone);
		
		Date time = new Date();
		leXml.addElement("datetime", time.getTime());
		leXml.addElement("conf_code", md5);
		leXml.addElement("timestamp", "0" + new Date().getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// ping 完善信息
	public static String pingCompleteInformation(String uid, String address,
			String email, String postal) {
		// Type 3033 sends the address, email and postal fields for the given uid. Like the SMS
		// requests, its timestamp is a string with a leading "0", not the bare long used by the
		// setting requests.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("uid", uid);
		leXml.addElement("type", 3033);
		leXml.addElement("address", address);
		leXml.addElement("email", email);
		leXml.addElement("postal", postal);
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", "0" + time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 用户登录
	public static String pingUserLogin(String tmpUid, String username,
			String password) {
		// Shares type 32 with pingUserRegisterTmpUser. The bodies differ in the caller's uid, the
		// real credentials, the shared conf_code in place of a clock value, and the absence of a
		// timestamp here.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 32);
		leXml.addElement("uid", tmpUid);

		leXml.addElement("username", username);
		leXml.addElement("password", password);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 经纬度网络验证 type 1815
	public static String pingProofLongAndLat(String lon, // 经度
			String lat // 纬度
	) {
		// Type 1815. Longitude goes in xx and latitude in yy, the same tag pair that the list,
		// search and map requests use for position. Both strings are sent as given, with no range
		// check.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1815);
		leXml.addElement("xx", lon);
		leXml.addElement("yy", lat);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取范围设置列表 1163
	public static String pingSettingRangeList(String uid,
			String pid,
			String cid
	) {
		// Type 1163. uid, pid and cid are the user, province id and city id, the context that most
		// setting, sight and message requests carry.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1163);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 设置范围 163
	public static String pingSettingRangeSet(String uid,
			String pid,
			String cid,
			String rangeid, // 范围id
			String range// 范围
	) {
		// Type 163 adds the chosen range and its id to the usual user, province and city context.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 163);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("rangeid", rangeid);
		leXml.addElement("range", range);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;

	}

	// 获取总控开关 type="3631"
	public static String pingSettingGetTotalSetting(String uid,
			String pid,
			String cid) {
		// Type 3631 reads the master switch settings and needs only the user, province and city
		// context.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 3631);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 设置总控开关 type="160"
	public static String pingSettingDispatchNoteSet(String uid,
			String pid,
			String cid,
			String gtype, // 通知方式
			String systate, // 系统消息接收状态
			String smstate, // 短信状态
			String tzsdid, // 是否开启勿扰模式
			String tzsd) { // 勿扰时段
		// Type 160 is the only builder with a nested element. The five notification preferences go
		// inside a setting child, and the common fields follow in request.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		// setting is opened while request is still open, so the preference fields below become
		// children of setting.
		leXml.addTab("setting");
		leXml.addElement("gtype", gtype);
		leXml.addElement("systate", systate);
		leXml.addElement("smstate", smstate);
		leXml.addElement("tzsdid", tzsdid);
		leXml.addElement("tzsd", tzsd);
		// This closes only setting, so the fields added after it return to request. If type or uid
		// were added above this line, they would end up inside setting.
		leXml.closeCurrentTab();
		leXml.addElement("type", 160);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		// request is closed by name here, after setting has already been closed by
		// closeCurrentTab.
		leXml.closeTab("request");
		welcome = leXml.toString();
		return welcome;
	}

	// 获取通知，提醒设置 type="363"
	public static String pingSettingGetUserSetting(String uid,
			String pid,
			String cid
	) {
		// Type 363 reads the notification and reminder settings and uses the same context fields
		// as type 3631.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 363);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 系统更新 type="1162"
	public static String pingSettingSystemUpdate(String uid,
			String pid,
			String cid,
			String version) {
		// Type 1162 sends the caller's version string unchanged with the usual context, so
		// comparing versions is not done here.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1162);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("version", version);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取时段信息 type="161"
	public static String pingSettingDispatchNoteTimeList(String uid,
			String pid,
			String cid) {
		// Type 161 reads the time-period list and carries only the common context fields.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 161);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 消息获取列表 type="23"
	public static String pingMessageList(String typeid, // 消息类别id
			String uid,
			String pid,
			String cid,
			String rm,
			String pn,
			String xx,
			String yy,
			String edit) {
		// Type 23. typeid selects the message category, and xx and yy give the position. pn is the
		// page number and rm the rows per page. edit is forwarded from the caller.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 23);
		leXml.addElement("typeid", typeid);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("rm", rm);
		leXml.addElement("pn", pn);
		Date date = new Date();
		// sysdate and timestamp both hold the current milliseconds but come from separate Date
		// objects, so they can differ by a millisecond.
		leXml.addElement("sysdate", date.getTime());
		leXml.addElement("edit", edit);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 消息获取详情 type="21"
	public static String pingMessageDetailed(String nid,
			String uid) {
		// Type 21 fetches one message by nid for the given uid.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 21);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("nid", nid);
		leXml.addElement("uid", uid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 删除消息 type="2121"
	public static String pingMessageDelete(String nid,
			String uid) {
		// Type 2121 carries exactly the fields of pingMessageDetailed. Only the type code makes it
		// a delete.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 2121);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("nid", nid);
		leXml.addElement("uid", uid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 攻略消息获取列表 type="23"，edit 固定发送 1
	public static String pingForceMessageList(String typeid, // 消息类别id
			String num, // 攻略最大的消息id
			String xx,
			String yy,
			String uid,
			String pid,
			String cid,
			String rm,
			String pn,
			String edit) {
		// Uses type 23 like pingMessageList and adds num, which its parameter comment calls the
		// largest strategy message id already held. The position fields also come before the
		// context fields here.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 23);
		leXml.addElement("typeid", typeid);
		leXml.addElement("num", num);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("rm", rm);
		leXml.addElement("pn", pn);
		Date date = new Date();
		leXml.addElement("sysdate", date.getTime());
		leXml.addElement("edit", 1);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取省份列表 type="40"
	public static String pingProvinceList() {
		// Type 40 alone, with no uid, timestamp or conf_code.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 40);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 按城市名和省名反查 type="4040"
	public static String pingCityInReverse(String cname,
			String pname) {
		// Type 4040 looks a city up by its name and its province's name. Both names are sent as
		// passed.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 4040);
		leXml.addElement("cname", cname);
		leXml.addElement("pname", pname);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取城市列表
	public static String pingCityList(String type, String pid) {
		// The type code comes from the caller instead of being fixed, and pid is the province
		// whose cities are requested. Passing a different type changes the operation while the
		// body keeps the same shape.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", type);
		leXml.addElement("pid", pid);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取景区管理列表 type="70"
	public static String pingSightGeneral(String uid,
			String pid,
			String cid) {
		// Type 70 lists managed sights for the usual user, province and city context.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 70);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取景区列表 type="75"
	public static String pingSightList(String sort, // 查询方式
			String style, // 地区id
			String xx, // 经度
			String yy, // 纬度
			String zbjl, // 直接距离
			String order, // 排序
			String uid,
			String pid,
			String cid,
			String rm,
			String pn) {
		// Type 75. sort picks the query mode and order the sorting, and xx, yy and zbjl give the
		// position and distance. style, which its parameter comment calls the area id, is added
		// last, after conf_code.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 75);
		leXml.addElement("sort", sort);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		leXml.addElement("zbjl", zbjl);
		leXml.addElement("order", order);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("rm", rm);
		leXml.addElement("pn", pn);
		leXml.addElement("conf_code", md5);
		leXml.addElement("style", style);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取景区二级子类列表
	public static String pingSightContentList(String sid, String uid, String pid, String cid) {
		// Type 76 lists the second-level sub-items of sight sid.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 76);
		leXml.addElement("sid", sid);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取景区二级子类详情
	public static String pingSightContentDetailed(String sid, String sxid, String classes, String field, String uid,
			String cid, String pid) {
		// Type 77. The parameters come in the order uid, cid, pid, unlike the uid, pid, cid order
		// of the other builders, so call sites must follow this signature. The body still adds pid
		// before cid.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 77);
		leXml.addElement("sid", sid);
		leXml.addElement("sxid", sxid);
		// The parameter is named classes because class is a reserved word in Java, but the tag
		// sent stays class.
		leXml.addElement("class", classes);
		leXml.addElement("field", field);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	// 获取景区图像列表
		public static String pingSightImage(String sid, String uid, String pid, String cid, String rm,String pn) {
			// Type 74 pages through sight sid's images: rm is the rows per page and pn the page
			// number.
			String welcome = "";
			XMLCreator leXml = new XMLCreator();
			leXml.addTab("request");
			leXml.addElement("type", 74);
			leXml.addElement("sid", sid);
			Date time = new Date();
			leXml.addElement("timestamp", time.getTime());
			leXml.addElement("uid", uid);
			leXml.addElement("pid", pid);
			leXml.addElement("cid", cid);
			leXml.addElement("rm", rm);
			leXml.addElement("pn", pn);
			leXml.addElement("conf_code", md5);
			
			leXml.closeCurrentTab();
			welcome = leXml.toString();
			return welcome;
		}
	

	// 景区查询
	public static String pingSearchSight(String uid,
			String pid,
			String cid,
			String space, // 区域 县
			String xx, // 经度
			String yy, // 纬度
			String price, // 价格
			String stype, // 门票种类
			String kind, // 关键字类别
			String pn, // 页数
			String rm) { // 每页条数
		// Type 1056. pn comes before rm in this signature, so swapping them at a call site swaps
		// page number and page size.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1056);
		// keyword is always passed as null here. The text this produces depends on XMLCreator.
		leXml.addElement("keyword", null);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("space", space);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		leXml.addElement("price", price);
		leXml.addElement("stype", stype);
		leXml.addElement("kind", kind);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("uid", uid);
		leXml.addElement("pn", pn);
		leXml.addElement("rm", rm);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	/*********************************** 地图模块开始 ***************************************************************************************/
	// 地图标志获取
	public static String pingMapFlag(String type, String sid, String uid, String pid, String cid, String xx, String yy, String zbjl) {
		// Type is supplied by the caller, as in pingCityList, so one builder serves several map
		// marker queries. zbjl is the distance paired with the xx and yy position.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", type);
		
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("sid", sid);
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		leXml.addElement("zbjl", zbjl);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

	/*********************************** 地图模块结束 ***************************************************************************************/


	//默认省市获取
	public static String pingDefalutPid(String uid){
		// Type 1831 asks for the default province and city for uid. It sends nothing but the user
		// id, timestamp and conf_code.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1831);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	
	/*********************************** 收藏模块 ***************************************************************************************/
	// 获取收藏景区列表
	public static String pingBookmarkList(String uid, String rm, String pn) {
		// Type 145 pages through the user's bookmarked sights, with rm as rows per page and pn as
		// page number.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 145);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("uid", uid);
		leXml.addElement("rm", rm);
		leXml.addElement("pn", pn);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	
/*********************************** 收藏模块结束 ***************************************************************************************/


/*********************************** 搜索模块 ***************************************************************************************/
	// 关键字景点获取
	public static String pingSearchKeySight(String uid,
			String pid, 
			String cid, 
			String keyword, // 查询关键字
			String xx, // 经度
			String yy, // 纬度
			String rm, 
			String pn) {
		// Type 1050 searches by keyword around the xx and yy position, with the same paging fields
		// as the other list requests.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1050);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("keyword", keyword);
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		leXml.addElement("rm", rm);
		leXml.addElement("pn", pn);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}

/*********************************** 搜索结束 ***************************************************************************************/

/**************************************************** 收藏模块 start*********************************************************/	

	
	// 收藏 增加、删除
	public static String pingBookmarkDo(String sid,		//	景区编号
										String uid,		//	用户编码	
										String atype,	//	是否增加
										String sname	//  景区名称
										) {	
		// Type 144. atype, per its parameter comment, says whether the bookmark is added. sname
		// travels with sid, and otype is always 2.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 144);
		leXml.addElement("sid", sid);
		leXml.addElement("sname", sname);
		leXml.addElement("atype", atype);
		leXml.addElement("otype", 2);
		leXml.addElement("uid", uid);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	/**************************************************** 收藏模块 End*********************************************************/	
/****************************************************搜索****************************************************************/
	/**
	 * 景区筛选获取
	 * @param uid	用户编号
	 * @param pid	省id
	 * @param cid	城市id
	 * @param space	县市id
	 * @param xx	当前经度
	 * @param yy	当前维度
	 * @param price	价格阀值
	 * @param stype	类型id（如果没有这项选择，则传0）
	 * @param kind	筛选类型
	 * @param pn	页数
	 * @param rm	每一页信息条数
	 * @param default_range	距离范围
	 * @return
	 */
	public static String pingRetrieve(String uid,//用户编号
			String pid,	//省id,
			String cid,	//城市id,
			String space,//县市id,
			String xx,//,当前经度
			String yy,//当前维度,
			String price,//价格阀值,
		    String stype,//类型id（如果没有这项选择，则传0）,
		    String kind,//,筛选类型
		    String pn,//,页数
		    String rm,//,每一页信息条数,
		    String default_range) {
		// Type 1051. default_range goes out under the zbjl tag that pingSightList and pingMapFlag
		// use for distance. Apart from that, the body has the same fields as pingSearchSight's
		// type 1056, including keyword set to null.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1051);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.addElement("keyword", null);
		leXml.addElement("space", space);
		leXml.addElement("price", price);
		leXml.addElement("stype", stype);
		leXml.addElement("uid", uid);
		leXml.addElement("pid", pid);
		leXml.addElement("cid", cid);
		leXml.addElement("kind", kind);
		leXml.addElement("xx", xx);
		leXml.addElement("yy", yy);
		leXml.addElement("zbjl", default_range);
		leXml.addElement("pn", pn);
		leXml.addElement("rm", rm);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	/**
	 * 景区类型筛选数列表获取
	 * @param uid	用户编号
	 * @return
	 */
	public static String pingTicketSort(String uid) {
		// Type 1053 with only uid, so no timestamp or conf_code.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1053);
		leXml.addElement("uid", uid);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	/**
	 * 景区筛选数列表获取
	 * @param uid	用户编号
	 */
	public static String pingSightSort(String uid) {
		// Type 1052, laid out exactly like pingTicketSort apart from the type code.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 1052);
		leXml.addElement("uid", uid);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
/****************************************************搜索****************************************************************/
/****************************************************评论模块*****************************************************/
/**
 * 景区评论获取 type=80
 * @param sid	景区id
 * @param  sort	评论方式
 * @return 请求xml数据
 */
public static String pingCommentGet(String sid, 
									String uid, 
									String pid,
									String cid, 
									String rm, 
									String pn, 
									String sort) {
	// Type 80 pages through a sight's comments, and sort selects how they are listed. The Javadoc
	// covers only sid and sort, while uid, pid, cid, rm and pn carry the usual context and paging.
	String welcome = "";
	XMLCreator leXml = new XMLCreator();
	leXml.addTab("request");

	leXml.addElement("type", 80);
	leXml.addElement("sort", sort);
	Date time = new Date();
	leXml.addElement("timestamp", time.getTime());
	leXml.addElement("sid", sid);
	leXml.addElement("uid", uid);
	leXml.addElement("pid", pid);
	leXml.addElement("cid", cid);
	leXml.addElement("rm", rm);
	leXml.addElement("pn", pn);
	leXml.addElement("conf_code", md5);
	leXml.closeCurrentTab();
	welcome = leXml.toString();
	return welcome;
}

/**
 * 景区评论添加   type=81
 * @param sid		景区id
 * @param content	评论内容
 * @param sort		评论方式
 * @param nickname	昵称
 * @return 请求xml数据
 */
public static String pingCommentUp(String sid, 
									String uid, 
									String pid, 
									String cid, 
									String sort,
									String nickname, 
									String content, 
									String lenver) {
	// Type 81 posts a comment. lenver is added after conf_code and sent as given.
	String welcome = "";
	XMLCreator leXml = new XMLCreator();
	leXml.addTab("request");
	leXml.addElement("type", 81);
	leXml.addElement("sort", sort);
	leXml.addElement("sid", sid);
	leXml.addElement("content", content);
	Date time = new Date();
	leXml.addElement("timestamp", time.getTime());
	leXml.addElement("uid", uid);
	leXml.addElement("nickname", nickname);
	leXml.addElement("pid", pid);
	leXml.addElement("cid", cid);
	leXml.addElement("conf_code", md5);
	leXml.addElement("lenver", lenver);
	leXml.closeCurrentTab();

	welcome = leXml.toString();
	return welcome;
}
/****************************************************购票模块*****************************************************/

	// 提交订单信息 type=6198
	public static String pingShoppingCard(String uid, 
			String gid,
			String pname, 
			String ptime, 
			String atime, 
			String num, 
			String price) {
		// Type 6198. price and num are forwarded as given: no total or check is computed from them
		// here.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 6198);
		leXml.addElement("uid", uid);
		leXml.addElement("gid", gid);
		leXml.addElement("pname", pname);
		
		leXml.addElement("ptime", ptime);
		leXml.addElement("atime",atime);
		leXml.addElement("price", price);
		leXml.addElement("num", num);
		
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		
		return welcome;
	}
	
	/**
	 * Type 6199 sends the buyer's name, telephone and address for uid, with conf_code and a bare
	 * timestamp.
	 */
	public static String pingBuyerInformation(String uid,
											 String aname,
											 String atelephone,
											 String address){
		String welcome ="";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 6199);
		leXml.addElement("uid", uid);
		leXml.addElement("aname", aname);
		leXml.addElement("atelephone", atelephone);
		
		leXml.addElement("address",address);
		
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		
		return welcome;
	}
	
	/**
	 * Type 6200 needs only uid. pingPayMethod below is the same body apart from its type code.
	 */
	public static String pingIssuedMethod(String uid){
		String welcome="";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 6200);
		leXml.addElement("uid", uid);
		
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		
		return welcome;
	}
	
	/**
	 * Type 6201, the same layout as pingIssuedMethod.
	 */
	public static String pingPayMethod(String uid){
		String welcome="";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 6201);
		leXml.addElement("uid", uid);
		
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		
		return welcome;
	}
	
	/**
	 * Type 6202 places an order from aid and paid.
	 */
	public static String pingOrderForGoods(String uid,
										   String aid,
										   String paid ){
		String welcome="";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 6202);
		leXml.addElement("uid", uid);
		leXml.addElement("aid", aid);
		
		leXml.addElement("paid", paid);
		// yid and bid are always the string "0", not values supplied by the caller.
		leXml.addElement("yid", "0");
		leXml.addElement("bid", "0");
		
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		
		return welcome;
	}
	
	/**
	 * Type 6203 is keyed by orderid, with state and context. It is the one purchase request here
	 * that carries no uid.
	 */
	public static String pingPuyForGoods(String orderid,
										 String state,
										 String context){
		String welcome="";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 6203);
		leXml.addElement("orderid", orderid);
		leXml.addElement("state", state);
		
		leXml.addElement("context", context);
		leXml.addElement("conf_code", md5);
		Date time = new Date();
		leXml.addElement("timestamp", time.getTime());
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		
		return welcome;
	}
	
	/****************************************************购票模块结束*****************************************************/		
	
	/****************************************************更多*****************************************************/		
	
	//	常用电话列表新增、修改
	public static String pingMoreTel(String uid,
										String pid,
										String cid,
										String tel
										) {	
		// Type 180 adds or edits a frequently used phone number from tel, with the usual context.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 180);
		// The timestamp is the plain long from an inline Date, with no "0" prefix.
		leXml.addElement("timestamp", new Date().getTime());
		leXml.addElement("uid", uid); 
		leXml.addElement("pid", pid); 
		leXml.addElement("cid", cid); 
		leXml.addElement("tel", tel);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	// 获取常用电话列表
	public static String pingMoreQueryOftenTelList(String uid,
										String pid,
										String cid
										) {	
		
		// Type 181 reads the frequently used phone list and needs only the context fields.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 181);
		leXml.addElement("timestamp", new Date().getTime());
		leXml.addElement("uid", uid); 
		leXml.addElement("pid", pid); 
		leXml.addElement("cid", cid); 
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	// 按 phoneid 获取常用电话
	public static String pingMoreQueryOftenTel(String uid,
											   String pid,
											   String cid,
											   String phoneid
										) {	
		
		
		// Type 182 reads a single entry, selected by phoneid.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 182);
		leXml.addElement("timestamp", new Date().getTime());
		leXml.addElement("uid", uid); 
		leXml.addElement("pid", pid); 
		leXml.addElement("cid", cid); 
		leXml.addElement("phoneid", phoneid);
		leXml.addElement("conf_code", md5);
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	

	//	帮助中心
	public static String pingMoreHelpCenter() {
		
		
		// Type 34 alone, like pingProvinceList, with no user context.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 34);
		
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}	
	
	//	意见反馈
	public static String pingSetFeedback(String uid,
											String tel,
											String email,
											String content) {	
		// Type 82 sends feedback with the contact fields and the content. It has no timestamp and
		// no conf_code.
		String welcome = "";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type", 82);
		leXml.addElement("uid", uid); 
		leXml.addElement("tel", tel); 
		leXml.addElement("email", email); 
		leXml.addElement("content", content); 
		leXml.closeCurrentTab();
		welcome = leXml.toString();
		return welcome;
	}
	
	
/****************************************************更多*****************************************************/	
	
    /*
     * 获取激活码
     */
	public static String pingGoldCode(String uid,
			String worthnum){
		// Type 9006. Its timestamp is a string with a leading "0", like the SMS requests.
		String welcome="";
		XMLCreator leXml = new XMLCreator();
		leXml.addTab("request");
		leXml.addElement("type",9006);
		leXml.addElement("uid",uid);
		leXml.addElement("worthnum", worthnum);
		leXml.addElement("conf_code", md5);
		leXml.addElement("timestamp", "0"+new Date().getTime());
		leXml.closeCurrentTab();
		welcome =leXml.toString();
		return welcome;
	}
	
	/*
	 * 快购下单
	 */
	
public static String pingGold(
				String uid,
				String snum,
		    	String hnum,
				String productid,
				String ticket,
				String username,
				String tel,
				String sightname,
				String amtime,
				String kind,
				String anowprice,
				String nowprice,
				String num
				){
	// Type 6204 carries the whole quick-buy order in one body. Like pingSetFeedback, it adds
	// neither conf_code nor timestamp.
	String welcome="";
	XMLCreator leXml = new XMLCreator();
	leXml.addTab("request");
	leXml.addElement("type",6204);
	leXml.addElement("uid",uid);
	leXml.addElement("snum", snum);
	leXml.addElement("hnum", hnum);
	leXml.addElement("productid",productid);
	leXml.addElement("ticket",ticket);
	leXml.addElement("username",username);
	leXml.addElement("tel",tel);
	leXml.addElement("sightname",sightname);
	leXml.addElement("amtime", amtime);
	leXml.addElement("kind",kind);
	// The value passed as anowprice is sent under the cosprice tag, while nowprice keeps its own
	// name.
	leXml.addElement("cosprice",anowprice);
	leXml.addElement("nowprice",nowprice);
	leXml.addElement("num",num);
	leXml.closeCurrentTab();
	welcome = leXml.toString();
	return welcome;
}
}

/*
 * Process-wide static state for the user, location results and current search and setting choices.
 * Any class reads and writes these fields directly, with no synchronization. NotiService reads
 * lat, lon, uid and pid from here to build its push request.
 */
package com.example.tripticket.source;

public class Users {
	/**
	 * Each field's description is on the comment line that follows it.
	 */
	public static String sname = "";
//返回的名称
	private static boolean locSuccess = false;
//定位是否成功
	public static boolean importUserConfig=false;
//导入用户之前保存的信息 
	private static boolean tmpUser=false;
//是否用临时用户登录
	private static boolean landUser=false;
//如果是用户登录
	private static boolean doneLocation=false;
//如果定位成功
	public static String shareUrl="";
//图片的分享地址
	private static boolean doLoaderGoogleOffset=false;
//是否启动获取google地图设置
	public static String uid="";
//用户ID
	public static String tmpId="";
//临时用户 用户名
	public static String tmpPd="";
//临时用户 密码
	public static String nickname="用户";
//昵称
	public static String setting_notetime_id="";
	public static String setting_notetime="";
//提醒时间文字
	public static String setting_range="";
//距离设置文字
	public static String setting_range_id="";
//距离设置ID
	public static String pid=null;
//省ID
	public static String pname="北京";
//省名称
	public static String cName="北京市";
//市名称
	public static String cPid=null;
//市ID
	public static String address="定位失败！";
//定位地址描述
	public static String currentCity="";
//定位所在城市
	public static String Upload="";
//是否要上传用户数据
	public static String location_pid="";
	public static String location_cid="";
	/**
	 * Longitude and latitude stay null until a location is stored, so readers such as NotiService
	 * may pass null on.
	 */
	public static String lon = null;
//经度
	public static String lat = null;
//纬度
	public static String usename="游客";
//用户名
	public static String usepass="";
//密码
	public static String usephone="";
//手机
	public static String user_dis=null;
//搜索栏-距离文字
	public static String user_dis_id=null;
//搜索栏-距离ID
	public static String user_pri="";
//搜索栏-价格文字
	public static String user_pri_id="0";
//搜索栏-价格ID
	public static String user_sort="";
//搜索栏-分类文字
	public static String user_sort_id=null;
//搜索栏-分类ID
	public static String user_pro="";
//搜索栏-省文字
	public static String user_pro_id=null;
//搜索栏-省ID
	public static String user_tic="";
//搜索栏-支付文字
	public static String user_tic_id=null;
//搜索栏-支付ID
	public static String hasGPS="1";
//是否有GPS
	public static boolean isDoLoaderGoogleOffset() {
		// The private flags are reached only through these static getters and setters, which do no
		// checks.
		return doLoaderGoogleOffset;
	}
//是否启动获取google地图设置
	public static void setDoLoaderGoogleOffset(boolean doLoaderGoogleOffset) {
		Users.doLoaderGoogleOffset = doLoaderGoogleOffset;
	}
	public static boolean isDoneLocation() {
		return doneLocation;
	}
	public static void setDoneLocation(boolean doneLocation) {
		Users.doneLocation = doneLocation;
	}
	public static boolean isTmpUser() {
		return tmpUser;
	}
	public static void setTmpUser(boolean tmpUser) {
		Users.tmpUser = tmpUser;
	}
	public static boolean isLandUser() {
		return landUser;
	}
	public static void setLandUser(boolean landUser) {
		Users.landUser = landUser;
	}
	public static boolean isLocSuccess() {
		return locSuccess;
	}
	public static void setLocSuccess(boolean locSuccess) {
		Users.locSuccess = locSuccess;
	}
	/**
	 * 获取setting参数中的距离的数值,例如参数中为100km,返回数值为100<br/>
	 * 
	 * @return setting内的距离的数字
	 * 
	 * */
	public static String getRangeInstance(){
		// setting_range holds text such as "100km", and stripping "km" gives "100". An empty
		// setting falls back to "100". Any other suffix stays in the returned string.
		if(Users.setting_range.length()>0){
			return Users.setting_range.replace("km", "");
		}else{
			return "100";
		}
	}
}

/*
 * Sets up location tracking for the whole application. onCreate creates the location client,
 * registers MyLocationListenner for fixes and a NotifyLister for a fixed point, then starts
 * NotiService. Each fix is written into the static fields of Users. The coordinates are then sent
 * to a server, and the converted coordinates it returns replace the raw ones when the reply has a
 * row. Network fixes also fill in the province, city, district and address.
 */
package com.example.tripticket.activity;

import android.app.Application;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.example.tripticket.handler.CommonHandler;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.HttpTool;
import com.example.tripticket.util.PingDeal;
import com.example.tripticket.util.XMLParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PLocation extends Application {

	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String mData;
	public Vibrator mVibrator01;
	public NotifyLister mNotifyer=null;
	public TextView mTv;

	@Override
	public void onCreate() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		
		//接受提醒
		mNotifyer=new NotifyLister();
		// The notify target is a coordinate fixed in code, not one taken from a fix.
		mNotifyer.SetNotifyLocation(42.03249652949337,113.3129895882556,1,"gps");
		mLocationClient.registerNotify(mNotifyer);
		super.onCreate();
		// The service starts as soon as the application is created, before any activity runs.
		startService(new android.content.Intent(this, com.example.tripticket.service.NotiService.class));
		Log.d("locSDK_Demo1", "... Application onCreate... pid=" + android.os.Process.myPid());
	}
	
	/**
	 * 日志显示
	 * @param msg
	 */
	public void logMsg(String msg) {
		// Keeps the last message in mData and shows it only when a TextView has been assigned to
		// mTv.
		try {
			 mData = msg ;
			 if (mTv != null) 
				 mTv.setText(mData);
		     } catch (Exception e) {
			e.printStackTrace();
		     }
		}
	
	public class NotifyLister extends BDNotifyListener{
        public void onNotify(BDLocation mlocation, float distance){
    		// Vibrates for 1000 ms each time the notify condition fires.
    		mVibrator01.vibrate(1000);
        }
	}
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null city is treated as a failed fix, which only sets the failure address text and
			// leaves lat and lon as they were.
			if (location.getCity()!=null) {
				// Degrees are multiplied by one million and turned into strings, and Java prints
				// values of ten million or more in exponent form. For example, latitude 30.5
				// becomes "3.05E7". These values stand only until the server reply below replaces
				// them.
				Users.lat = location.getLatitude()*1000000+"";//gps定位的纬度
				Users.lon = location.getLongitude()*1000000+"";//gps定位的经度
				
				try {
					//通过服务器转换坐标
					CommonHandler hand = new CommonHandler(new String[]{"xx","yy"},"response");
					String request = PingDeal.pingProofLongAndLat(location.getLongitude() + "", location.getLatitude() + "");
					HashMap<String,String> paras = new HashMap<String, String>();
					paras.put("xml", request);
					String in = HttpTool.getString("http://m.tourapp.example/TourismServer1/more-totalMethod.do", paras, 1);
					XMLParser.parse(in, hand);
					if(hand.getList().size()>0){
						Map<String, String> map = hand.getList().get(0).map;
						Users.lon = map.get("xx");//转化之后的经度
						Users.lat = map.get("yy");//转化之后的纬度
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				Log.i("location", Users.lat+"------"+Users.lon);
				if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
					location.getSpeed();
					location.getSatelliteNumber();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
					Users.pname = location.getProvince();
					Users.cName = location.getCity();
					Users.currentCity = location.getDistrict();
					Users.address = location.getAddrStr();
					Log.i("地址", Users.address);
				}
			}else {
				Users.address = "定位失败！";
				Log.i("location+++++",Users.lat+"------"+Users.lon);
			}
		}

		/**
		 * Follows the same flow as onReceiveLocation, except that raw coordinates are stored as
		 * plain degrees without scaling and only the address is updated for network fixes. A null
		 * location changes nothing.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				Users.lat = poiLocation.getLatitude()+"";//gps定位的纬度
				Users.lon = poiLocation.getLongitude()+"";//gps定位的经度
				
				//通过服务器转换坐标
				CommonHandler hand = new CommonHandler(new String[]{"xx","yy"},"response");
				String request = PingDeal.pingProofLongAndLat(poiLocation.getLongitude() + "", poiLocation.getLatitude() + "");
				HashMap<String,String> paras = new HashMap<String, String>();
				paras.put("xml", request);
				
				try {
					String in = HttpTool.getString("http://m.tourapp.example/TourismServer1/more-totalMethod.do", paras, 1);
					XMLParser.parse(in, hand);
					if(hand.getList().size()>0){
						Map<String, String> map = hand.getList().get(0).map;
						Users.lon = map.get("xx");//转化之后的经度
						Users.lat = map.get("yy");//转化之后的纬度
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
					Users.address = poiLocation.getAddrStr();
				}
			}
		}
		
	}
}

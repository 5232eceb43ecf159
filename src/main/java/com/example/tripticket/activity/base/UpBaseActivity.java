/*
 * Base for upload screens. On creation it restores a saved login into the static Users state once
 * per process and registers a temporary user when there is none. It then starts or stops location
 * updates on the client held by the PLocation application object, which also receives the vibrator
 * service.
 */
package com.example.tripticket.activity.base;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.tripticket.activity.PLocation;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;

import java.util.List;

/**
 * 上传类Activity的基类
 * 此类的功能如下：
 * 1、判断是否第一次进入程序（非所有Activity的基类，仅仅在上传类Activity的基类里面存在判断）
 * 
 *
 */
public class UpBaseActivity extends BaseActivity{
	private LocationClient mLocClient;
	public boolean hasGps;
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Users.importUserConfig is static, so only the first upload screen created in the process
        // reads the "setting" values.
        if (!Users.importUserConfig){
    			valueOfPrefs();
    			showLog("importUserConfig");
                boolean island = prefs.getBoolean("isLandUser", false);
                // uid and nickname are restored only for a saved logged-in user; otherwise Users
                // keeps its current values.
                if (island){
                    Users.setLandUser(island);
                    Users.uid = prefs.getString("uid", "");
        			Users.nickname = prefs.getString("nickname", "");
                }
                Users.importUserConfig = true;
        }
        System.out.println(Users.isLandUser()+"----"+Users.isTmpUser());
        // A temporary user is registered only when the user is neither logged in nor already
        // temporary.
        if (!Users.isLandUser() && !Users.isTmpUser()){
            ConnRun conn = new ConnRun(this);
        	conn.loading(ConnRun.X_user_register_tmp_user);	
        }
        
        mLocClient = ((PLocation)getApplication()).mLocationClient;
		mVibrator01 = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		((PLocation)getApplication()).mVibrator01 = mVibrator01;
		
	    hasGps = hasGPSDevice(This);
	    // Updates start only while Users.lat is still null; once a position exists, the shared
	    // client is stopped.
	    if (Users.lat==null){
			this.setLocationOption();
			mLocClient.start();     	
	    }else{
			mLocClient.stop();
	    }
	    
	}
	
	
	private Vibrator mVibrator01 = null;
	
    // 设置相关参数
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开gps
		option.setCoorType("bd09ll");     		//设置坐标类型
		option.setScanSpan(1);
		mLocClient.setLocOption(option);	
	}
	/**
	 * 设备存在GPS
	 */
	public boolean hasGPSDevice(Context context)
	{
	    final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    // Returns false when the location service or its provider list is missing, and true only
	    // if the GPS provider is in the list.
	    if ( mgr == null )
	        return false;
	    final List<String> providers = mgr.getAllProviders();
	    if ( providers == null )
	        return false;
	    return providers.contains(LocationManager.GPS_PROVIDER);
	}	
}

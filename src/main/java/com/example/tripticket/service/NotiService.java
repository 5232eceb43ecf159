/*
 * Background service that, on each start command, asks the server once for a pushed message and
 * shows it as a notification. onStartCommand first builds a Handler and then calls doPush. doPush
 * sends the request and parses the XML reply on a new thread. It hands the outcome back to that
 * Handler as a Message: what -1 when "total" is "false", or what 1 carrying the first parsed
 * CommonContent.
 */
package com.example.tripticket.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.example.tripticket.activity.NotiSecondActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.handler.CommonHandler;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.HttpTool;
import com.example.tripticket.util.PingDeal;
import com.example.tripticket.util.XMLParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NotiService extends Service {
	Handler updateHandler;
	/**
	 * Sent as text in each request and incremented only after a message is handed on for display;
	 * the worker thread reads and writes it.
	 */
	int ID = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		System.out.println("服务已启动");
		// Created on the thread calling onStartCommand, the main thread for a service, so
		// handleMessage runs there even though the worker thread posts to it. Each start replaces
		// the previous Handler.
		updateHandler = new Handler(){
	    	public void handleMessage(Message msg)
	    	{
	    		if(msg.what==-1){
	    			System.out.println("返回附一");
	    		}else if(msg.what == 1){
	    			CommonContent content = (CommonContent)msg.obj;
	    			Intent i = new Intent(NotiService.this,NotiSecondActivity.class);
					PendingIntent pi = PendingIntent.getActivity(NotiService.this, 0, i, PendingIntent.FLAG_IMMUTABLE);
					String title = content.map.get("title");
					String con = content.map.get("content");
					System.out.println(title+"========"+con);
					((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("tripgo", "tripgo", NotificationManager.IMPORTANCE_DEFAULT));
					Notification notiy = new Notification.Builder(NotiService.this, "tripgo").setSmallIcon(R.drawable.ic_action_search).setTicker("tripgo")
							.setContentTitle(title).setContentText(con).setContentIntent(pi).build();
					notiy.flags = Notification.FLAG_AUTO_CANCEL;
					NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					// The notification id is always 0, so a new push replaces the one already
					// shown instead of stacking.
					nm.notify(0, notiy);
	    		}
	    	}
	    };
		// This must come after the Handler assignment, because the worker thread posts to
		// updateHandler.
		doPush();
		return super.onStartCommand(intent, flags, startId);
	}
	public void doPush(){
		new Thread(){
			public void run(){
				int hour =Calendar.getInstance().get(Calendar.HOUR);
				if(hour == 8 || hour == 20){
					try{
						
						CommonHandler systemUpdateHandler = new CommonHandler(new String[]
								{"id","icon","title","content","state"},"response");
						String systemUpdateRequest = PingDeal.pingForceMessageList("2",ID+"",Users.lat, Users.lon, Users.uid
								, Users.pid, "1", "1", "1","1");
						System.out.println(systemUpdateRequest+"需求");
						HashMap<String,String> parassystemUpdate = new HashMap<String,String>();
						parassystemUpdate.put("xml", systemUpdateRequest);
						String in_systemUpdate = HttpTool.getString("http://m.tripgo.example/TourismServer1/news-totalMethod.do", parassystemUpdate,1);
						XMLParser.parse(in_systemUpdate, systemUpdateHandler);
						List<CommonContent> list = systemUpdateHandler.getList();
						System.out.println(list.size()+"list.size");
						if(list.size()>0){
							CommonContent content = list.get(0);
							String total = content.map.get("total");
							System.out.println(total);
							// Only the first list entry is checked. "false" sends what -1 and
							// leaves ID unchanged. Any other value, null included, posts the entry
							// for display.
							if("false".equals(total)){
								updateHandler.sendEmptyMessage(-1);
								return;
							}else{
								 updateHandler.sendMessage(updateHandler.obtainMessage(1, content));
								 ID++;
							}
							
						}
					}catch (Exception e) {
						// Network, parsing or other exceptions are only printed, so no Message is
						// sent and ID stays the same.
						System.out.println(e.getMessage()+"???");
					}
				}
			}
		}.start();
	}

}

/*
 * Acts as a splash screen: it shows a full-screen loading image, waits on a background thread,
 * then opens MainActivity and closes itself. The worker thread only sleeps and posts message 1.
 * The Handler created in onCreate runs on the UI thread, so the activity start happens there.
 */
package com.example.tripticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.example.tripticket.activity.base.UpBaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class UploadMainActivity extends UpBaseActivity {
	Handler MapHandler;
	Handler handler;
	boolean isUpdate = false;
	public Context context;
	public final int sight_list = 1020;

	ConnRun conn = new ConnRun(This);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linear = new LinearLayout(this);
		linear.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		setContentView(linear);

		linear.setBackgroundResource(R.drawable.trip_loading_page);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Intent MainIntent = new Intent();
					MainIntent.setClass(UploadMainActivity.this, MainActivity.class);
					// hasGPSDevice is evaluated when the message arrives and passed on as a
					// boolean extra named isGPS.
					MainIntent.putExtra("isGPS", UploadMainActivity.this
							.hasGPSDevice(This));
					startActivity(MainIntent);
					finish();

				}
			}

		};
		MobclickAgent.onEvent(This, "UploadMain_ID");
		doFirstUpLoad();

	}

	public void doFirstUpLoad() {
		new Thread() {
			@Override
			public void run() {

				try {
					// Three seconds of splash time, plus one more when the check below holds, so
					// the screen shows for 3 or 4 seconds.
					sleep(3000);
					Message msg = new Message();
					// wait a little longer when the user or location is not ready yet
					if (Users.uid.equals("") || Users.lat == null) {
						sleep(1000);
					}
					msg.what = 1;
					handler.sendMessage(msg);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}.start();

	}

}

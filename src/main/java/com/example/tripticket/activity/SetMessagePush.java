/*
 * A message-settings menu. It opens the version-update and new-message screens, and starts a
 * ConnRun load of the note-time choices when the time row is tapped. The current time label is
 * read from Users in onStart.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tripticket.activity.base.SetBaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class SetMessagePush extends SetBaseActivity {
	View notetime_frame;
	TextView tv_notetime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setmessage_pus_layout);
		View btn_upedition = findViewById(R.id.setting_alert_upedition);
		View btn_remind = findViewById(R.id.setting_alert_remind);
		// Opens the given activity class when the view is clicked.
		ActivityManagers.listenerClick(this, SetAlertEditionActivity.class, btn_upedition);
		ActivityManagers.listenerClick(this, SetAlertNewMeActivity.class, btn_remind);
		tv_notetime=(TextView)findViewById(R.id.setting_alert_notetime);
		notetime_frame=findViewById(R.id.setting_alert_notetime_frame);
		notetime_frame.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				ConnRun conn=new ConnRun(This);
				 // Each tap makes a new ConnRun and starts the note-time list load.
				 conn.loading(ConnRun.X_setting_dispatch_notetime_list);
			}
		});
		MobclickAgent.onEvent(This, "SetMessagePush_ID");
	}
	@Override
	public void Header(String backStr, String headStr, String helpStr) {
		super.Header("返回","消息设置", "首页");
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart rather than onCreate, so a time changed while another screen was in front
		// shows on return.
		tv_notetime.setText(Users.setting_notetime);
	}
}

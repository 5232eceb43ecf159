/*
 * Settings screen that stores a sync switch as the string "syn_setting" through the inherited
 * editor, and turns it back on from prefs the first time the screen starts. On creation it copies
 * the first entries of the "user_list" and "content_list" extras into static Users fields. The
 * range label is refreshed from Users.setting_range on every start. Other rows send ConnRun
 * requests or open SetMessagePush and SetFeedBackActivity.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AccountSetActivity extends BaseActivity {

	ConnRun conn = new ConnRun(this);
	CheckBox setting_tick;
	List<CommonContent> userList;
	List<CommonContent> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_layout);
		
		View btn_range = findViewById(R.id.setting_round_range);
		View btn_message_push = findViewById(R.id.setting_Message);
		View btn_update = findViewById(R.id.setting_system_upgrade);
		View btn_opinion = findViewById(R.id.setting_comtent_lay);

		setting_tick = (CheckBox) findViewById(R.id.setting_tick);
		setting_tick
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The flag is stored as the string "true" or "false", not as a
							// boolean, and onStart compares it with "true".
							editor.putString("syn_setting", "true");
							buttonView
									.setBackgroundResource(R.drawable.communal_btnswitch_on);
						} else {
							editor.putString("syn_setting", "false");
							buttonView
									.setBackgroundResource(R.drawable.communal_btnswitch_off);
						}
						// Saved after each toggle, whichever branch ran.
						editor.commit();
					}
				});

		list = getIntent().getParcelableArrayListExtra("content_list");
		userList = getIntent().getParcelableArrayListExtra("user_list");
		// Both extras must be present with at least one entry each, or get(0) fails. Only the
		// first element of each list is used.
		Users.setting_notetime_id = userList.get(0).map.get("id");
		Users.setting_notetime = userList.get(0).map.get("name");
		Users.setting_range = list.get(0).map.get("range");
		Users.setting_range_id = list.get(0).map.get("rangeid");

		ActivityManagers.listenerClick(this, SetMessagePush.class,
				btn_message_push);

		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				conn.loading(ConnRun.X_setting_system_update);
			}
		});

		btn_range.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				conn.loading(ConnRun.X_setting_range_list);

			}
		});

		btn_opinion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(This, SetFeedBackActivity.class);
				// SINGLE_TOP reuses a feedback screen that is already on top instead of stacking a
				// second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		MobclickAgent.onEvent(This, "AccountSet_ID");

	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "设置", null);
	}

	@Override
	protected void onStart() {
		// On the first start only, the box is set checked when the stored value is "true"; it is
		// never unchecked here. setChecked(true) on an unchecked box fires the listener above,
		// which writes and commits "true" again.
		if (isOnCreate) {
			valueOfPrefs();
			String syn = prefs.getString("syn_setting", "");
			if (syn.equals("true")) {
				setting_tick.setChecked(true);
			}
		}
		TextView tv_range = (TextView) findViewById(R.id.setting_range);

		// Read on every start, not only the first, so coming back from the range screen shows
		// whatever range Users now holds.
		tv_range.setText(Users.setting_range);
		super.onStart();
	}
}

/*
 * Shows up to two push-time choices from the intent's content_list and marks the one whose id
 * matches Users.setting_notetime_id. A tap sends the sync flag, both new-message switches and the
 * chosen time's id and name through ConnRun. The switch values come from keys written by
 * SetAlertNewMeActivity.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tripticket.activity.base.SetBaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SetNotePushTimeActivity extends SetBaseActivity {
	public List<CommonContent> list;
	public int order = -1;
	/**
	 * There are only two fixed slots, so content_list must hold at most two entries or the loops
	 * below index past these arrays.
	 */
	public View[] notetime = new View[2];
	public View[] notetime_image = new View[2];
	public TextView[] notetime_tv = new TextView[2];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_note_push_time);
		valueOfPrefs();
		notetime[0] = findViewById(R.id.setting_notetime_1);
		notetime[1] = findViewById(R.id.setting_notetime_2);
		notetime_image[0] = findViewById(R.id.setting_notetime_1_image);
		notetime_image[1] = findViewById(R.id.setting_notetime_2_image);
		notetime_tv[0] = (TextView)this.findViewById(R.id.setting_notetime_1_tv);
		notetime_tv[1] = (TextView)this.findViewById(R.id.setting_notetime_2_tv);
		list = this.getIntent().getParcelableArrayListExtra("content_list");
		for(int i=0;i<list.size();i++){
			notetime_tv[i].setText(list.get(i).map.get("name"));
		}
		TmpOnClickListener tmp = new TmpOnClickListener();
		for (int i = 0; i < notetime.length; i++)
			notetime[i].setOnClickListener(tmp);
		for(int i=0;i<list.size();i++){
			// Ids are compared ignoring case. Each entry must have an "id", because
			// equalsIgnoreCase is called on it.
			if(list.get(i).map.get("id").equalsIgnoreCase(Users.setting_notetime_id))
				notetime_image[i].setVisibility(View.VISIBLE);
		}
		MobclickAgent.onEvent(This, "SetNotePushTime_ID");
	}

	private class TmpOnClickListener implements View.OnClickListener {
		/**
		 * One ConnRun is created with the listener and reused for every tap.
		 */
		ConnRun conn = new ConnRun(This);

		@Override
		public void onClick(View v) {
			if (v == notetime[0])
				order = 0;
			else if (v == notetime[1])
				order = 1;

			// order starts at -1 and keeps the last chosen slot, so a click from any other view
			// would resend the previous choice.
			if (order != -1) {
				final String syn_set = prefs.getString("syn_setting", "");
				// Each flag becomes "1" when set and "2" otherwise. syn_setting is stored as a
				// string and counts as set only when it is "true". The tapped slot must have a
				// matching entry in list.
				conn.loading(ConnRun.X_setting_dispatch_note_set, new Object[] {
						syn_set.equals("true") ? "1" : "2",
						prefs.getBoolean("cb_system_msg_1", false) ? "1":"2",
						prefs.getBoolean("cb_short_msg_1", false) ? "1":"2", 
						list.get(order).map.get("id"),list.get(order).map.get("name") });
			}
		}
	}
}

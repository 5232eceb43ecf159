/*
 * Offers up to five distance ranges from the "content_list" extra. Each entry's name labels the
 * row with the same index. The entry whose id matches Users.setting_range_id (case ignored) gets
 * its marker image shown. A click maps the row view to its index, then sends that entry's id and
 * name to ConnRun as X_setting_range_set. This class does not change the Users fields itself.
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

public class AccountSetDisActivity extends SetBaseActivity {
	public List<CommonContent> list;
	/**
	 * The three arrays run in parallel: index i holds row i, its marker and its label, and list
	 * entry i belongs to that same index.
	 */
	public View[] range = new View[5];
	public View[] range_image = new View[5];
	public TextView[] range_tv = new TextView[5];
	/**
	 * Index of the most recently clicked row, and -1 until a row has been clicked.
	 */
	public int order = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_range_distance_layout);

		range[0] = findViewById(R.id.setting_range_1);
		range[1] = findViewById(R.id.setting_range_2);
		range[2] = findViewById(R.id.setting_range_3);
		range[3] = findViewById(R.id.setting_range_4);
		range[4] = findViewById(R.id.setting_range_5);

		range_image[0] = findViewById(R.id.setting_range_1_image);
		range_image[1] = findViewById(R.id.setting_range_2_image);
		range_image[2] = findViewById(R.id.setting_range_3_image);
		range_image[3] = findViewById(R.id.setting_range_4_image);
		range_image[4] = findViewById(R.id.setting_range_5_image);

		range_tv[0] = (TextView) findViewById(R.id.setting_range_1_tv);
		range_tv[1] = (TextView) findViewById(R.id.setting_range_2_tv);
		range_tv[2] = (TextView) findViewById(R.id.setting_range_3_tv);
		range_tv[3] = (TextView) findViewById(R.id.setting_range_4_tv);
		range_tv[4] = (TextView) findViewById(R.id.setting_range_5_tv);

		list = getIntent().getParcelableArrayListExtra("content_list");
		// The list may hold at most five entries, since range_tv has five slots. Rows past the
		// list's size keep their layout text.
		for (int i = 0; i < list.size(); i++) {
			range_tv[i].setText(list.get(i).map.get("name"));
		}
		TmpOnClickListener tmp = new TmpOnClickListener();
		// All five rows get the listener, however many entries the list has.
		for (int i = 0; i < range.length; i++) {
			range[i].setOnClickListener(tmp);
		}

		// mark the currently selected range
		for (int i = 0; i < list.size(); i++) {
			// Markers are only ever made visible here and never hidden, so several markers can
			// show if more than one id matches.
			if (list.get(i).map.get("id")
					.equalsIgnoreCase(Users.setting_range_id)) {
				range_image[i].setVisibility(View.VISIBLE);
			}
		}

		MobclickAgent.onEvent(This, "AccountSetDis_ID");

	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("首页", "周边范围", "返回");
	}

	public class TmpOnClickListener implements View.OnClickListener {
		ConnRun conn = new ConnRun(This);

		@Override
		public void onClick(View v) {
			String range_id;
			String range_name;

			// Example: a click on the third row sets order to 2 and sends list entry 2's id and
			// name.
			if (v == range[0]) {
				order = 0;
			} else if (v == range[1]) {
				order = 1;
			} else if (v == range[2]) {
				order = 2;
			} else if (v == range[3]) {
				order = 3;
			} else if (v == range[4]) {
				order = 4;
			}
			if (order != -1) {
				range_id = list.get(order).map.get("id");
				range_name = list.get(order).map.get("name");
				conn.loading(ConnRun.X_setting_range_set, new Object[] { range_id, range_name });
			}
			System.out.println(Users.setting_range);
		}

	}

}

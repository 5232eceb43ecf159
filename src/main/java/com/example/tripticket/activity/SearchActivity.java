/*
 * Keeps the same five filter rows, labels and result-code handling as RetrieveActivity, with a
 * keyword box added above them. Picker answers update both the local ids and the Users fields, and
 * the bottom button reads only the local ids, so its query reflects only choices made on this
 * screen. The keyword button ignores the filters entirely and sends only the typed text.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

/**
 * Keyword and filter search. The header button sends the typed text as loading(ConnRun.X_search_key, ...). The
 * bottom button sends the filter ids as loading(ConnRun.X_search, ...), as RetrieveActivity does.
 */
public class SearchActivity extends BaseActivity {

	ConnRun conn = new ConnRun(This);
	public TextView search_tv[] = new TextView[5];
	public View search[] = new View[5];
	Button btn_head, btn_bottom;
	EditText edit;
	/**
	 * Same defaults as RetrieveActivity: each id is null until its picker reports, and pri_id
	 * starts at "0".
	 */
	String tic_id = null, sight_id = null, pri_id = "0", dis_id = null,
			pro_id = null;

	/**
	 * Never set to true in this class.
	 */
	boolean isUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);

		btn_head = (Button) findViewById(R.id.search_header_btn);
		btn_bottom = (Button) findViewById(R.id.search_bottom_btn);
		edit = (EditText) findViewById(R.id.search_header_btn_text);

		search[0] = findViewById(R.id.set_range_1);
		search[1] = findViewById(R.id.set_range_2);
		search[2] = findViewById(R.id.set_range_3);
		search[3] = findViewById(R.id.set_range_4);
		search[4] = findViewById(R.id.set_range_5);

		search_tv[0] = (TextView) findViewById(R.id.search_item_dis_tv);
		search_tv[1] = (TextView) findViewById(R.id.search_item_price_tv);
		search_tv[2] = (TextView) findViewById(R.id.search_item_sort_tv);
		search_tv[3] = (TextView) findViewById(R.id.search_item_pro_tv);
		search_tv[4] = (TextView) findViewById(R.id.search_item_tic_tv);

		TmpOnClick tmp = new TmpOnClick();
		// The province label is seeded from Users.user_pro, so a province picked on an earlier
		// screen shows here.
		search_tv[3].setText(Users.user_pro);
		for (int i = 0; i < search_tv.length; i++) {
			if (search_tv[i].getText() == null) {
				search_tv[i].setVisibility(View.GONE);
			} else {
				search_tv[i].setVisibility(View.VISIBLE);
			}

		}
		for (int i = 0; i < search.length; i++) {
			search[i].setOnClickListener(tmp);
		}

		MobclickAgent.onEvent(This, "Search_ID");

		btn_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = edit.getText().toString();
				System.out.println(str);
				// The text is sent as typed, empty or not; the null and "1" arguments are passed
				// as fixed values.
				conn.loading(ConnRun.X_search_key, str, isUpdate, null, "1");

			}
		});
		btn_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				conn.loading(ConnRun.X_search, dis_id, pri_id, isUpdate, sight_id, tic_id,
						"1", null);
			}
		});
	}

	@Override
	public void Header(String back, String title, String check) {
		// Passes null as the right-hand label, and unlike RetrieveActivity this class sets no
		// listener on the header's right button.
		super.Header("返回", "搜索", null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// As in RetrieveActivity, codes 20 to 24 each fill one row; for example, PriceActivity's
		// row 0 returns 22, which sets search_tv[1] to tickets_price[0] and pri_id to "100".
		if (20 == resultCode) {
			search_tv[4].setText(data.getExtras().getString("tic_sort"));
			tic_id = data.getExtras().getString("tic_id");

			// Each choice is also copied into the static Users fields, so it outlives this
			// activity.
			Users. user_tic_id = tic_id;
		}
		if (21 == resultCode) {
			search_tv[2].setText(data.getExtras().getString("sight_sort"));
			sight_id = data.getExtras().getString("sight_sort_id");
			Users.user_sort_id = sight_id;
		}
		if (22 == resultCode) {
			search_tv[1].setText(data.getExtras().getString("sight_pri"));
			pri_id = data.getExtras().getString("pri_id");

			Users.user_pri_id=pri_id;
		}
		if (23 == resultCode) {
			search_tv[0].setText(data.getExtras().getString("dis_value"));
			dis_id = data.getExtras().getString("dis_id");

			Users.user_dis_id=dis_id;
		}
		if (24 == resultCode) {
			search_tv[3].setText(data.getExtras().getString("sight_pro"));
			pro_id = data.getExtras().getString("sight_pro_id");
 
			Users.user_pro_id=pro_id;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public class TmpOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A fresh ConnRun is built on each click and shadows the conn field; both are built
			// from This.
			ConnRun conn = new ConnRun(This);
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (v == search[0]) {

				intent.setClass(This, DistanceActivity.class);
				// Distance is requested with code 4 here and 23 in RetrieveActivity; the reply is
				// still matched only by its result code.
				startActivityForResult(intent, 4);
			}
			if (v == search[1]) {
				intent.setClass(This, PriceActivity.class);
				startActivityForResult(intent, 3);
			}
			if (v == search[2]) {
				conn.loading(ConnRun.X_search_sight);
			}
			if (v == search[3]) {

				conn.loading(ConnRun.X_city_province);
			}
			if (v == search[4]) {
				conn.loading(ConnRun.X_search_ticket);
			}
		}
	}
}

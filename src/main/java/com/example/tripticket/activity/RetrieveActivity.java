/*
 * Collects up to five search filters: distance, price, sort, province and ticket type, each shown
 * in one row with a label for the current choice. Tapping a row either opens a picker for a result
 * or asks ConnRun to load a list. Each picker's answer arrives by result code in onActivityResult,
 * which updates the label, the local id field and the matching Users field. The header's right
 * button then sends the local ids, so filters must be picked before it is pressed.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

/**
 * Filter screen. Pickers report back through onActivityResult, and the confirm button sends the
 * collected ids with loading(ConnRun.X_search, ...). Choices are also written to Users, where the result
 * list's later pages read them.
 */
public class RetrieveActivity extends BaseActivity {

	/**
	 * Both arrays share indices: 0 distance, 1 price, 2 sort, 3 province, 4 ticket type.
	 */
	public TextView search_tv[] = new TextView[5];
	public View search[] = new View[5];
	
	/**
	 * Ids stay null until their picker reports; pri_id starts at "0", the code PriceActivity
	 * returns for its last row.
	 */
	String tic_id = null,sight_id = null,pri_id="0",dis_id= null,pro_id = null;
	ConnRun conn = new ConnRun(This);
	
	/**
	 * Never changed here, so every loading call passes false.
	 */
	boolean isUpdate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_activity_layout);

		search[0] = findViewById(R.id.retrieve_range_1);
		search[1] = findViewById(R.id.retrieve_range_2);
		search[2] = findViewById(R.id.retrieve_range_3);
		search[3] = findViewById(R.id.retrieve_range_4);
		search[4] = findViewById(R.id.retrieve_range_5);

		search_tv[0] = (TextView) findViewById(R.id.retrieve_item_dis_tv);
		search_tv[1] = (TextView) findViewById(R.id.retrieve_item_price_tv);
		search_tv[2] = (TextView) findViewById(R.id.retrieve_item_sort_tv);
		search_tv[3] = (TextView) findViewById(R.id.retrieve_item_pro_tv);
		search_tv[4] = (TextView) findViewById(R.id.retrieve_item_tic_tv);
		
		TmpOnClick tmp = new TmpOnClick();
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

		MobclickAgent.onEvent(This, "Retrieve_ID");
	}

	public class TmpOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Rows are matched by identity; only rows 0 and 1 open a screen for a result, and the
			// other three hand the work to conn.loading.
			if (v == search[0]) {
			 
				intent.setClass(This, DistanceActivity.class);
				startActivityForResult(intent, 23);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Branches test resultCode, not requestCode, so whichever screen answers with 22 sets the
		// price. A cancelled picker returns code 0, so no branch runs and a null data is not read.
		if (20 == resultCode) {
			search_tv[4].setText(data.getExtras().getString("tic_sort"));
			tic_id = data.getExtras().getString("tic_id");
			Users.user_tic_id = tic_id;
		}
		if (21 == resultCode) {
			search_tv[2].setText(data.getExtras().getString("sight_sort"));
			sight_id = data.getExtras().getString("sight_sort_id");
			Users.user_sort_id = sight_id;
		}
		if (22 == resultCode) {
			search_tv[1].setText(data.getExtras().getString("sight_pri"));
			pri_id = data.getExtras().getString("pri_id");
			Users.user_pri_id = pri_id;
		}
		if (23 == resultCode) {
			search_tv[0].setText(data.getExtras().getString("dis_value"));
			dis_id = data.getExtras().getString("dis_id");
			Users.user_dis_id = dis_id;
		}
		if (24 == resultCode) {
			search_tv[3].setText(data.getExtras().getString("sight_pro"));
			pro_id = data.getExtras().getString("sight_pro_id");
			Users.user_pro_id = pro_id;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "筛选", "确定");
		
		Button btn = (Button) findViewById(R.id.hreader_button_right);
		
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.i("dis--pri--sig--tic--", dis_id+"----"+pri_id+"----"+sight_id+"----"+tic_id);
				// Arguments go in the order distance, price, isUpdate, sort, ticket, "1", null;
				// pro_id is not among them.
				conn.loading(ConnRun.X_search, dis_id,pri_id,isUpdate,sight_id,tic_id,"1",null);
				
				
			}
		});
	}

}

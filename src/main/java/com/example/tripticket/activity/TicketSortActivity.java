/*
 * Lets the user pick a ticket type from the list passed in the intent and hands the choice back
 * with result code 20, under tic_sort and tic_id. It mirrors the sight category screen but uses
 * different keys.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.TicketSortAdapter;
import com.example.tripticket.handler.CommonContent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TicketSortActivity extends BaseActivity {
	List<CommonContent> list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_sort_layout);
		ListView listview = (ListView) findViewById(R.id.ticket_sort_listview);
		list = this.getIntent().getParcelableArrayListExtra("content_list");

		TicketSortAdapter adapter = new TicketSortAdapter(this, list, TicketSortAdapter.SELECR_TICKET);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// Position 0 is the catch-all entry: it sends "不限" (unrestricted) and the text
				// "null" as id instead of data from list item 0. Other rows send that row's stype
				// and id.
				if (position == 0) {
					intent.putExtra("tic_sort", "不限");
					intent.putExtra("tic_id", "null");
				} else {

					intent
							.putExtra("tic_sort", list.get(position).map
									.get("stype"));
					intent.putExtra("tic_id", list.get(position).map
							.get("id"));
				}
				setResult(20, intent);
				finish();
			}
		});
		
		MobclickAgent.onEvent(This, "TicketSort_ID");
	}

	@Override
	public void Header(String back, String title, String check) {
		// The title bar texts are fixed, and the arguments are ignored.
		super.Header("返回", "票务种类", "首页");
	}

}

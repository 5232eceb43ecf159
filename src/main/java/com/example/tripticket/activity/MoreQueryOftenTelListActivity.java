/*
 * Shows the entries passed in the "content_list" extra as a list of names. Tapping one sends that
 * entry's id and name through ConnRun with the phone list request code.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreQueryOftenTelListActivity extends BaseActivity{
	ConnRun conn = new ConnRun(This);
	List<CommonContent> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_query_often_tel_layout);
		
		list = getIntent().getParcelableArrayListExtra("content_list");
		ListView listView = (ListView)findViewById(R.id.more_query_tel_list);
		setMyTitle("常用电话");
		// text is filled in list order, so a row's position is also its index in list, and the
		// click handler relies on that. An empty list gives an empty menu.
		String[] text = new String[list.size()];
		for(int i=0;i<list.size();i++){
			text[i] = list.get(i).map.get("name").trim();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.public_listview_layout, 
				R.id.retrieve_item_text, text);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				conn.loading(ConnRun.X_more_query_often_tel, list.get(position).map.get("id"),list.get(position).map.get("name"));
			}
		});
		
		MobclickAgent.onEvent(This, "MoreQueryTelList_ID");
	}
}

/*
 * Lists every label in Wordpage.sight_dis with an arrow icon. Tapping one returns its distance
 * choice to the caller with result code 23 and closes the screen.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Wordpage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 概述：距离页面
 * 
 */
public class DistanceActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distance_layout);
		
		ListView listview = (ListView) findViewById(R.id.distance_listview);

		// 通过SimpleAdapter将List-data和listview-item绑定起来
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// One row per entry in Wordpage.sight_dis; "title" and "image" are mapped to the row's
		// text and image views.
		for (int i = 0; i < Wordpage.sight_dis.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			// 在键值对中加入各个键的数值
			listItem.put("title", Wordpage.sight_dis[i]);
			listItem.put("image", R.drawable.msg_arrow_627);
			listItems.add(listItem);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.public_listview_layout,
				new String[] { "title", "image" }, new int[] { R.id.retrieve_item_text,
						R.id.retrieve_item_image });
		listview.setAdapter(adapter);

		// 对listview中的对象绑定和处理
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				
				// Positions 0 to 3 map to "5", "20", "50" and "100", and position 4 maps to the
				// text "null". Any higher position adds no dis_id.
				switch(position){
				case 0:
					i.putExtra("dis_id", "5");
					break;
				case 1: 
					i.putExtra("dis_id", "20");
					break;
				case 2: 
					i.putExtra("dis_id", "50");
					break;
				case 3: 
					i.putExtra("dis_id", "100");
					break;
				case 4: 
					i.putExtra("dis_id", "null");
					break;
				}
				// The label the user tapped, returned next to dis_id so the caller can display it.
				i.putExtra("dis_value", Wordpage.sight_dis[position].toString());
				setResult(23, i);
				finish();
			}
		});
		// Records an analytics event each time this screen is created.
		MobclickAgent.onEvent(This,"Distance_ID");
	}

	/*************************************************** 自定义方法 ***********************************************/

	@Override
	public void Header(String back, String title, String check) {
		// 设置标题文字
		super.Header("返回", "距离", "首页");
	}

}

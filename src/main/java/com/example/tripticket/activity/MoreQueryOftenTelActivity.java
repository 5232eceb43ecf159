/*
 * Shows one category of often-used phone numbers. The category name becomes the title, and each
 * parcelled CommonContent entry becomes a name/number pair on a two-line system list item. The
 * rows are built once in onCreate.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用电话详情：标题为分类名 "name"，列出 "content_list" 中每条的名称和号码。
 */
public class MoreQueryOftenTelActivity extends BaseActivity {
	List<CommonContent> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.often_tel_numbers);
		setMyTitle(getIntent().getStringExtra("name"));
		list = getIntent().getParcelableArrayListExtra("content_list");
		ListView listView = (ListView) findViewById(R.id.often_tel_numbers_list);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Each entry needs both a name and a tel value; both are trimmed before display.
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("name", list.get(i).map.get("name").trim());
			listItem.put("tel", list.get(i).map.get("tel").trim());
			listItems.add(listItem);
		}
		// The keys map in order onto text1 and text2, so the name is the first line and the number
		// the second.
		SimpleAdapter adapter = new SimpleAdapter(this, listItems, android.R.layout.simple_list_item_2,
				new String[] { "name", "tel" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);

		MobclickAgent.onEvent(This, "MoreQueryTel_ID");
	}
}

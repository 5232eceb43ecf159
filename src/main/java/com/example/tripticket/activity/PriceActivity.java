/*
 * Lists the ticket price ranges from Wordpage.tickets_price and, when one is tapped, returns it to
 * the caller under result code 22 and closes. The row position is turned into a fixed pri_id code,
 * and the row text is sent back as sight_pri; RetrieveActivity and SearchActivity read both in
 * their 22 branch.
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

public class PriceActivity extends  BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_layout);

		ListView listview = (ListView) findViewById(R.id.price_listview);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < Wordpage.tickets_price.length; i++) {

			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", Wordpage.tickets_price[i]);
			listItem.put("image", R.drawable.msg_arrow_627);

			listItems.add(listItem);

		}

		SimpleAdapter adapter = new SimpleAdapter(this, listItems,
				R.layout.public_listview_layout, new String[] { "title",
						"image" }, new int[] { R.id.retrieve_item_text,
						R.id.retrieve_item_image });

		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				
				// Position picks the code: row 0 gives "100", row 1 "200", row 2 "300" and row 3
				// "0", which is the value those callers start pri_id at. Rows past index 3 add no
				// pri_id extra.
				switch (position) {
				case 0:
					i.putExtra("pri_id", "100");
					break;
				case 1:
					i.putExtra("pri_id", "200");
					break;
				case 2:
					i.putExtra("pri_id", "300");
					break;
				case 3:
					i.putExtra("pri_id", "0");
					break;
				}
				
				// Tapping row 2, for example, sends tickets_price[2] as the label and "300" as the
				// id.
				i.putExtra("sight_pri", Wordpage.tickets_price[position].toString());
				setResult(22, i);
				finish();
			}
		});

		MobclickAgent.onEvent(This, "Price_ID");
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "价格", "首页");
	}
}

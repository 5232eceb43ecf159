/*
 * Shows the entries of Wordpage.buy_method as a read-only list, one row per entry, each paired
 * with the same arrow image, and logs a Umeng analytics event when the screen opens. Rows have no
 * click handler, so nothing is returned to the caller.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Wordpage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMethodActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymethod_layout);

		ListView listview = (ListView) findViewById(R.id.paymethod_listview);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// An empty buy_method array yields an empty list, not an error.
		for (int i = 0; i < Wordpage.buy_method.length; i++) {

			Map<String, Object> listItem = new HashMap<String, Object>();
			// The "title" and "image" keys pair with the view ids given to the adapter, in the
			// same order.
			listItem.put("title", Wordpage.buy_method[i]);
			listItem.put("image", R.drawable.msg_arrow_627);

			listItems.add(listItem);

		}

		SimpleAdapter adapter = new SimpleAdapter(this, listItems,
				R.layout.public_listview_layout, new String[] { "title",
						"image" }, new int[] { R.id.retrieve_item_text,
						R.id.retrieve_item_image });

		listview.setAdapter(adapter);

		MobclickAgent.onEvent(This, "PayMethod_ID");
	}

	/**
	 * The three arguments are ignored; the header always gets fixed back, title and home labels.
	 */
	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "支付方式", "首页");
	}
}

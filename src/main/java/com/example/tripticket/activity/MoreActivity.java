/*
 * Builds the "More" menu as a list and routes taps to features. Each entry of Wordpage.more_items
 * becomes a row map holding its text and a shared arrow image, and SimpleAdapter binds those maps
 * to rows. The position of a tapped row picks either a ConnRun request code or a direct start of
 * the phone lookup screen.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Wordpage;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity{
	ConnRun conn = new ConnRun(This);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		final ListView listview = (ListView)findViewById(R.id.more_listview);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>(); 
		for(int i=0;i<Wordpage.more_items.length;i++){
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", Wordpage.more_items[i]);
			// Every row gets the same arrow drawable; only the title differs.
			listItem.put("image", R.drawable.msg_arrow_627);
			listItems.add(listItem);
		}
		 SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.public_listview_layout,
                 new String[] {"title","image"}, new int[]{R.id.retrieve_item_text, R.id.retrieve_item_image});
		 listview.setAdapter(adapter);
		 
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of Wordpage.more_items. Only 0 to 3 are handled, so
				// any further rows do nothing when tapped.
				switch (position) {
				case 0:
						conn.loading(ConnRun.X_setting_total);
					break;
				case 1:
					ActivityManagers.startActivity(This, MoreTelQueryActivity.class);
					break;
					
				case 2:
					conn.loading(ConnRun.X_more_query_often_tel_list);
					break;
				case 3:
					conn.loading(ConnRun.X_more_help_center);
					break;
				}
			}
		});
		 MobclickAgent.onEvent(This, "More_ID");
	}
	@Override
	public void Header(String name1, String name2, String name3) {
		// Ignores its arguments and always passes fixed labels.
		super.Header("返回", "更多", "首页");

	}
}

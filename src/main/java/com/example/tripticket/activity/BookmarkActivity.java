/*
 * Shows a list of bookmarked entries passed in through the launching intent and lets the user open
 * or remove each one. onCreate reads the "content_list" extra, builds one label per entry from its
 * "sname" value, and hands the labels to ThisAdapter, which inflates every row up front. A tap
 * sends the entry's pid, cid and sid through ConnRun's X_search_sight_list request. A long press
 * reveals that row's delete button, whose click sends X_bookmark_do with the entry's sid, "2" and
 * its name. The list field and the adapter rows share positions, so index i in either refers to
 * the same entry.
 */
package com.example.tripticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.base.SetBaseActivity;
import com.example.tripticket.adapter.AppAdapter;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookmarkActivity extends SetBaseActivity {

	ListView listview;

	String[] sights;

	List<CommonContent> list;

	/**
	 * Holds the delete button revealed by the latest long press, so that only one row shows its
	 * button at a time; it is null until the first long press.
	 */
	Button pre_bookmarks_item_del = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bookmark_layout);
		setMyTitle("收藏");

		list = getIntent().getParcelableArrayListExtra("content_list");
		
		listview = (ListView) this.findViewById(R.id.bookmark_listview);
		sights = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Formatting with "%s" turns a missing "sname" value into the text "null" instead of
			// failing.
			sights[i] = String.format("%s", list.get(i).map.get("sname"));
		}
		ThisAdapter adapter = new ThisAdapter(this, sights);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ConnRun conn = new ConnRun(This);
				String sid = list.get(position).map.get("sid");
				String pid = list.get(position).map.get("pid");
				String cid = list.get(position).map.get("cid");

				conn.loading(ConnRun.X_search_sight_list, new Object[] { pid,
						cid, sid });

			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				return false;

			}
		});

		// Replaces the listener above: shows the delete button of the pressed row
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> srcView, View view,
					final int position, long id) {
				Button bookmarks_item_del = (Button) view
						.findViewById(R.id.bookmarks_item_del);
				// The previous button is hidden only when it belongs to another row, so a second
				// long press on the same row leaves its button visible.
				if (pre_bookmarks_item_del != bookmarks_item_del
						&& pre_bookmarks_item_del != null) {
					pre_bookmarks_item_del.setVisibility(View.INVISIBLE);
				}
				bookmarks_item_del.setVisibility(View.VISIBLE);
				pre_bookmarks_item_del = bookmarks_item_del;

				// The click listener is set again on every long press, capturing the position of
				// the row just pressed.
				bookmarks_item_del.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						ConnRun conn = new ConnRun(This);
						conn.loading(ConnRun.X_bookmark_do,
								new Object[] { list.get(position).map.get("sid"), "2",list.get(position).map.get("sname") });

					}
				});

				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;

			}
		});
		
		MobclickAgent.onEvent(This, "Bookmark_ID");

	}

	/**
	 * Ignores its arguments and always passes the fixed back, title and home labels.
	 */
	public void Header(String back, String title, String check) {
		super.Header("返回", "收藏", "首页");

	}

	class ThisAdapter extends AppAdapter {

		String[] sights;

		View[] items;

		public ThisAdapter(Context context, String[] sights) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.sights = sights;
			// Rows are inflated once here, one per label, and getView returns the stored row for
			// each position without using convertView.
			items = new View[this.sights.length];
			for (int i = 0; i < sights.length; ++i) {
				items[i] = inflater.inflate(
						R.layout.weidget_bookmark_list_layout, null);
				TextView text = (TextView) items[i]
						.findViewById(R.id.bookmarks_item_text);
				text.setText(sights[i]);
			}
		}

		public int getCount() {
			return sights.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return items[position];
		}
	}
}

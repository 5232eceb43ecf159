/*
 * Lists the messages from the "msg_list" extra and marks each one read ("1") or unread ("0") by
 * looking up its id in the local "msg" store. Tapping a message marks it read in memory and in the
 * store, remembers its position and requests its details. A result code of 1 then removes the
 * message at that position. The store is opened in onCreate and closed in onDestroy.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.MessageItemAdapter;
import com.example.tripticket.handler.MessageContent;
import com.example.tripticket.tool.DBMsgSqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/***
 * 概述：消息主页
 * 
 */
public class MessageActivity extends BaseActivity {
	ListView listview;
	List<MessageContent> list;
	/**
	 * Position of the most recently tapped message; onActivityResult uses it to decide which
	 * message to remove.
	 */
	int i;
	public MessageItemAdapter adapter;
	DBMsgSqlite msgSqlite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		listview = (ListView) findViewById(R.id.message_listview);
		list = getIntent().getParcelableArrayListExtra("msg_list");
		msgSqlite = new DBMsgSqlite(This, "msg");
		msgSqlite.open();
		for (MessageContent content : list) {
			String id = content.id;
			// A null cursor means this id was never stored, so the message counts as unread. A
			// non-null cursor is closed straight away because it is only used to check that the id
			// exists.
			Cursor cursor = msgSqlite.getMsg(id);
			if (cursor == null) {
				// 未阅读过
				content.icon = "0";
			} else {
				content.icon = "1";
				cursor.close();
			}
		}
		adapter = new MessageItemAdapter(this, list);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConnRun conn = new ConnRun(This);
				String nid = list.get(position).id;
				// Only the first tap on an unread message writes to the store, so each id is
				// inserted once from this screen.
				if (list.get(position).icon.equals("0")) {
					// 把更改写入db
					list.get(position).icon = "1";
					adapter.notifyDataSetChanged();
					msgSqlite.insertMsg(nid, 1);
				}

				i = position;

				conn.loading(ConnRun.X_footer_msg_details, new Object[] { nid });

			}
		});

		MobclickAgent.onEvent(This, "Message_ID");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The message removed is the one at the last tapped position.
		if (1 == resultCode) {
			list.remove(i);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the store opened in onCreate.
		msgSqlite.close();
	}

	/*************************************************** 自定义方法 ***********************************************/
	@Override
	public void Header(String back, String title, String check) {
		// 设置标题文字
		super.Header("返回", "消息", null);
	}
}

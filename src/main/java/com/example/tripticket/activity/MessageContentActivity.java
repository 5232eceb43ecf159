/*
 * Shows one message passed in by the starting intent and lets the user delete it. onCreate reads
 * the title and body from the first CommonContent in the "content_list" extra and keeps the "nid"
 * extra. The header's right button uses that nid after a confirmation dialog. It deletes the
 * message through a ConnRun request and from the local "msg" table, then returns result code 1 to
 * the caller.
 */
package com.example.tripticket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.tool.DBMsgSqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageContentActivity extends BaseActivity{

	List<CommonContent> list;
	ConnRun conn = new ConnRun(This);
	String nid;
	DBMsgSqlite msgSqlite;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_content_layout);
		
		// Expects at least one entry, because only element 0 is read below.
		list = getIntent().getParcelableArrayListExtra("content_list");
		
		TextView title = (TextView)findViewById(R.id.message_content_title);
		title.setText(list.get(0).map.get("title").trim());
		
		TextView con = (TextView)findViewById(R.id.message_content_con);
		con.setText(list.get(0).map.get("content").trim());
		
		nid = getIntent().getStringExtra("nid");
		System.out.println("nid的值："+nid);

	}
	
	@Override
	public void Header(String name1, String name2, String name3) {
		super.Header("返回", "消息", "删除");
		Button btn_right = (Button)findViewById(R.id.hreader_button_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(This);
				System.out.println(nid+"消息的id");
				builder.setMessage("删除的信息无法恢复，是否删除该条信息？")
					   .setPositiveButton("是",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							Intent i = new Intent();
							// Result code 1 is set before finish, so the calling activity receives
							// it on return and can tell that a deletion happened.
							setResult(1,i);
							conn.loading(ConnRun.X_footer_msg_delete, nid);
							// The local table is opened, the row for nid is removed and the table
							// is closed within this click. The remote delete just above uses the
							// same id.
							msgSqlite = new DBMsgSqlite(This, "msg");
							msgSqlite.open();
							msgSqlite.deleteMsg(nid);
							msgSqlite.close();
							finish();	
							
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
			}
		});
		MobclickAgent.onEvent(This, "MessageContent_ID");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

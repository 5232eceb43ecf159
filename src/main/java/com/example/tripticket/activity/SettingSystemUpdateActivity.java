/*
 * Compares the installed version, passed in by the caller, with the newest version sent by the
 * server. The button opens the download address in whatever app handles ACTION_VIEW. Only the
 * first entry of the parcelled list is read, both for the version and for the link.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 系统更新。显示当前版本 ("old_version") 和新版本 ("content_list" 的 version)，按钮打开下载地址 url。
 */
public class SettingSystemUpdateActivity extends BaseActivity {
	List<CommonContent> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_update_show);
		list = getIntent().getParcelableArrayListExtra("content_list");
		TextView tv_old = (TextView) findViewById(R.id.system_update_old_version);
		TextView tv_new = (TextView) findViewById(R.id.system_update_new_version);
		Button btn_update = (Button) findViewById(R.id.system_update_btn);
		tv_old.setText("当前版本：" + getIntent().getStringExtra("old_version"));
		tv_new.setText("最新版本：" + list.get(0).map.get("version"));
		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The url is read again at click time from the same first entry, so the list field
				// must still hold it while the screen is open.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(0).map.get("url")));
				startActivity(intent);
			}
		});
		MobclickAgent.onEvent(This, "SettingSystemUpdate_ID");
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "系统更新", null);
	}
}

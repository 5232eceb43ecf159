/*
 * Collects a comment and a whole-star rating for the sight whose sid came in the intent, showing
 * the sight name held in Users. An empty or blank text is refused with a message. Otherwise one
 * request carries sid, sort, text and rating. The cancel button only goes back.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

/**
 * 发表评论。提交请求 2001 (sid, 排序 "2", 内容, 星级)；成功后 ConnRun 重新打开评论列表。
 */
public class SightComActivity extends BaseActivity {
	String sid;
	EditText ed_content;
	RatingBar ratingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sight_com_form);
		sid = getIntent().getStringExtra("sid");
		TextView tv_sname = (TextView) findViewById(R.id.sight_com_form_sname);
		ed_content = (EditText) findViewById(R.id.sight_com_form_content);
		ratingBar = (RatingBar) findViewById(R.id.sight_com_form_rating);
		Button btn_ok = (Button) findViewById(R.id.sight_com_form_ok);
		Button btn_cancle = (Button) findViewById(R.id.sight_com_form_cancle);
		tv_sname.setText(Users.sname);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = ed_content.getText().toString();
				// The trim is only used for this check; the text is sent untrimmed.
				if (content.trim().length() == 0) {
					showText("评论内容不能为空！");
				} else {
					// The rating is cut to a whole number, so 3.5 stars is sent as "3".
					ConnRun conn = new ConnRun(This);
					// Sort "2" is the sight comment list, as DetailedPageActivity requests it.
					conn.loading(ConnRun.X_user_comment, sid, "2", content, (int) ratingBar.getRating() + "");
				}
			}
		});
		listenBack(btn_cancle);
		MobclickAgent.onEvent(This, "SightCom_ID");
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "发表评论", null);
	}
}

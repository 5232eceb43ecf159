/*
 * A feedback form that checks the phone, email and text fields in that order. Only the first
 * failing check is reported. When all three pass, the values are submitted through ConnRun.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class SetFeedBackActivity extends BaseActivity {
	public EditText ed_content, ed_phone, ed_email;
	public Button btn_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_feedback_layout);
		ed_content = (EditText) findViewById(R.id.set_feed_content);
		ed_phone = (EditText) findViewById(R.id.set_feed_phone);
		ed_email = (EditText) findViewById(R.id.set_feed_mail);
		btn_submit = (Button) findViewById(R.id.setting_feed_submit);
		setTitle("给我们评分");
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = ed_phone.getText().toString();
				String email = ed_email.getText().toString();
				String content = ed_content.getText().toString();
				// Only the length is checked: any 11 characters pass, digits or not.
				if (phone.length() != 11) {
					showText("手机号码输入有误，请重新输入！");
				} else if (email.length() == 0) {
					showText("邮箱为空，请填写完整！");
				} else if (content.length() < 10 || content.length() > 120) {
					showText("评分意见文字请保持在5到60字！");
				} else {
					// The values are passed in the order phone, email, content.
					ConnRun conn = new ConnRun(This);
					conn.loading(ConnRun.X_more_soft_opinion,
							new Object[] { phone, email, content });
				}
			}
		});
		MobclickAgent.onEvent(This, "SetFeedBack_ID");
	}

	@Override
	public void Header(String backStr, String headStr, String helpStr) {
		// null hides the help button.
		super.Header("返回", "给我们评分", null);
	};
}

/*
 * Phone number lookup screen. It checks that the typed number is exactly 11 characters and sends
 * it through ConnRun with the query request code; otherwise it shows a format error.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class MoreTelQueryActivity extends BaseActivity {
	public TextView tv_phone_result;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_tel_layout);
		
		tv_phone_result = (TextView)findViewById(R.id.more_tel_phone_result);
		
		TextView btn_query = (TextView)findViewById(R.id.more_simquery_query);
		btn_query.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				TextView tv_tel = (TextView)findViewById(R.id.more_tel_phone);
				// Only the length is checked, not whether the characters are digits. A 10-digit
				// entry shows the error, while 11 letters would be sent.
				if(tv_tel.getText().toString().length()!=11){
					showText("手机号码格式有误！");
				}else{
					//联网，返回电话结果
					ConnRun conn = new ConnRun(This);
					conn.loading(ConnRun.X_query_tel,tv_tel.getText().toString());
				}
			}
		});
	
		MobclickAgent.onEvent(This, "MoreTelQuery_ID");
	}

	@Override
	public void Header(String name1, String name2, String name3) {
		super.Header("返回", "归属地查询", "首页");
	}

}

/*
 * Lets the user pick a date and hands it back to the caller. The OK button formats the picker's
 * year, month and day as text, sets it as the result and closes the screen. The caller only
 * receives the value if it started this screen for a result.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.example.tripticket.activity.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 日期选择。确定后以结果码 10 返回，"time" 形如 "2024年1月1日"。
 */
public class DataWidget extends BaseActivity {
	DatePicker picker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_widget_pick);
		picker = (DatePicker) findViewById(R.id.date_widget_picker);
		Button btn_ok = (Button) findViewById(R.id.date_widget_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Same form as AccountOrderTicActivity.getToday; DatePicker months start at 0.
				intent.putExtra("time", picker.getYear() + "年" + (picker.getMonth() + 1) + "月" + picker.getDayOfMonth() + "日");
				// The caller has to check for code 10, not RESULT_OK. For example, a picker set to
				// 2030, month index 6, day 15 returns 2030年7月15日.
				setResult(10, intent);
				finish();
			}
		});
		MobclickAgent.onEvent(This, "DataWidget_ID");
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "选择日期", null);
	}
}

/*
 * Screen that only inflates noti_second_layout and has no logic of its own.
 */
package com.example.tripticket.activity;

import android.os.Bundle;

import com.example.tripticket.activity.base.BaseActivity;

public class NotiSecondActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noti_second_layout);
	}
	
}

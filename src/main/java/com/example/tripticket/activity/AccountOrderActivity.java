/*
 * Lists the user's orders. On create, it asks ShoppCardActivity.readCart for the bought rows,
 * whatever their pay flag, and fills the list with them once.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.AlreadyBuyAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的订单：只读列出购物车表中已购买 (buy 1) 的门票。
 */
public class AccountOrderActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list);
		ListView listview = (ListView) findViewById(R.id.my_order_listview);
		// The condition is a fixed literal with no placeholders, so readCart gets no arguments.
		listview.setAdapter(new AlreadyBuyAdapter(This, ShoppCardActivity.readCart(This, "buy = 1")));
		MobclickAgent.onEvent(This, "AccountOrder_ID");
	}

	@Override
	public void Header(String back, String title, String check) {
		// The passed-in labels are ignored, and these fixed ones are used instead.
		super.Header("返回", "我的订单", "首页");
	}
}

package com.example.tripticket.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// 从Activity进入另一个Activity，这个类拥有构造函数,和一个load()
// 构造函数可选择启动方式；

class LoadActivity {

	/**
	 * Binds a launch to a view click. load() only sets the listener, and nothing starts until the
	 * view is clicked.
	 */
	static final int INTENT = 0; // 活动启动普通的启动
	static final int FOR_RESULT = 1; // 活动启动需要获取返回值的启动
	int howLoad = INTENT; // 活动启动方式，默认使用普通启动

	View view = null; // 触发控件

	Intent intent = null; // 活动启动Intent

	Activity activity = null; // 发起活动位置

	int requestCode = 0; // 含有结果的活动的启动码

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            发起活动位置
	 * 
	 * @param intent
	 *            活动启动Intent
	 * 
	 * @param view
	 *            触发控件
	 * 
	 */
	public LoadActivity(Activity activity, Intent intent, View view) {
		this.activity = activity;
		this.view = view;
		this.intent = intent;
		howLoad = INTENT;
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            发起活动位置
	 * 
	 * @param intent
	 *            活动启动Intent
	 * 
	 * @param view
	 *            触发控件
	 * 
	 * @param requestCode
	 *            活动的返回码
	 * 
	 */
	public LoadActivity(Activity activity, Intent intent, View view,
			int requestCode) {
		this.activity = activity;
		this.view = view;
		this.intent = intent;
		this.requestCode = requestCode;
		// The four-argument constructor always selects FOR_RESULT. requestCode is used only in
		// that mode.
		this.howLoad = FOR_RESULT;
	}

	// 活动启动
	public void load() {
		switch (howLoad) {
		case INTENT:
			// view must be non-null. Setting the listener replaces any click listener already on
			// the view.
			view.setOnClickListener(new InnerOnClickListener());
			break;
		case FOR_RESULT:
			view.setOnClickListener(new InnerOnClickListenerForResult());
			break;
		}
	}

	// 内部类 处理无结果的活动启动
	class InnerOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The same Intent object is reused on every click, so later changes to it affect the
			// next launch.
			activity.startActivity(intent);
		}

	}

	// 内部类 处理含有结果活动的启动
	class InnerOnClickListenerForResult implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}

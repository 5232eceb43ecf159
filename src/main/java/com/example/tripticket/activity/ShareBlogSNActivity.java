/*
 * Displays share text under a fixed title. A missing getShare_spread extra falls back to
 * getDefaultSpread, while an empty string is shown as it is.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;

public class ShareBlogSNActivity extends BaseActivity{
	public static boolean isLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_blog_layout);
		setMyTitle("新浪微博");
		String spread = getIntent().getStringExtra("getShare_spread");
		((TextView)findViewById(R.id.share_blog_text)).setText(spread == null ? getDefaultSpread() : spread);
	}
}

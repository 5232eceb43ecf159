/*
 * Shows text to share under a fixed title. It uses the caller's getShare_spread extra, or
 * getDefaultSpread from the base activity when the extra is missing.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;

public class ShareBlogQQActivity extends BaseActivity{
	public static Object oauth = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_blog_layout);
		setMyTitle("腾讯微博");
		String spread = getIntent().getStringExtra("getShare_spread");
		((TextView)findViewById(R.id.share_blog_text)).setText(spread == null ? getDefaultSpread() : spread);
	}
}

// Stand-in for the Sina weibo sign-in: login() only tells the user that weibo sign-in is not
// available here, so ShareBlogSNActivity.isLogin stays false.
package com.example.tripticket.blog.sina;

import android.app.Activity;
import android.widget.Toast;

public class SinaAuthActivity {
	private Activity activity;

	public SinaAuthActivity(Activity activity) {
		this.activity = activity;
	}

	public void login() {
		Toast.makeText(activity, "此版本不支持新浪微博登录", Toast.LENGTH_LONG).show();
	}
}

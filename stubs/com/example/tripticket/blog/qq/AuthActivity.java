// Stand-in for the Tencent weibo sign-in: login() only tells the user that weibo sign-in is not
// available here, so ShareBlogQQActivity.oauth stays null.
package com.example.tripticket.blog.qq;

import android.content.Context;
import android.widget.Toast;

public class AuthActivity {

	public void login(Context context) {
		Toast.makeText(context, "此版本不支持腾讯微博登录", Toast.LENGTH_LONG).show();
	}
}

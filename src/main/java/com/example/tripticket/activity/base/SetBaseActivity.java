/*
 * Base for sync-setting screens; synBlogNavigate shows a success toast and starts an Intent
 * flagged FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.example.tripticket.activity.base;

import android.content.Intent;

/**
 * 同步设置类的基类
 */
public class SetBaseActivity extends BaseActivity{
	public void synBlogNavigate() {
		showText("同步成功!");
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}    
}

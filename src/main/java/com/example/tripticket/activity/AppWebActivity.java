/*
 * Shows either a URL or an HTML string from the launching intent in the WebView wv, behind a
 * cancellable spinner dialog. onCreate builds the dialog, the handler, the WebView clients and the
 * settings. onStart, on its first run, reads "request_type" and "source" and queues the load
 * through runOnUiThread. The dialog closes when any page finishes or when handler receives message
 * 100. Links stay inside the WebView except tel: links, which open the dialer.
 */
package com.example.tripticket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.tripticket.activity.base.WebActivity;
import com.umeng.analytics.MobclickAgent;

public class AppWebActivity extends WebActivity {

	ProgressDialog dialog;
	String url = "";
	String data = "";
	Handler handler = null;
	String sid = "";
	String title;
	private WebSettings ws = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appweb_activity);
		Intent intent1 = getIntent();
		title = intent1.getStringExtra("title");
		String isDetails = intent1.getStringExtra("isDetails");
		// sid and mapType MAP_TYPE_SINGLE_SCENE are set only when "isDetails" is exactly "true".
		// Otherwise getSid returns "".
		if ("true".equals(isDetails)) {
			sid = intent1.getStringExtra("infosid");
			mapType = MAP_TYPE_SINGLE_SCENE;
		}
		// Only a non-empty title replaces the screen title.
		if (title != null&&title.length()>0) {
				setMyTitle(title);
			
		}
		// Shown before the WebView is set up. Because it is cancellable, the back key can close it
		// if no page ever finishes.
		dialog = ProgressDialog.show(this, "", "        加载中...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		// Only message code 100 closes the dialog; any other code gets the default handling.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					dialog.dismiss();
				}
				super.handleMessage(msg);
			}
		};
		wv = (WebView) findViewById(R.id.web_wv);
		ws = wv.getSettings();
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("mylog", "小时、、");
				// Runs for every finished page, including later navigations inside the view;
				// dismiss on a dialog that is already closed does nothing.
				dialog.dismiss();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("mylog", "金海国际");
				if(url.startsWith("tel:")){
					Intent intent =  new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));  
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
					return true;
			}
		});
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setAllowFileAccess(false);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		MobclickAgent.onEvent(This, "AppWeb_ID");
	}

	@Override
	protected void onStart() {
		// request_type TYPE_URL loads "source" as a URL, and TYPE_DATA loads it as HTML. The
		// default 100 loads nothing, so the dialog stays until cancelled.
		if (isOnCreate) {
			Intent intent = getIntent();
			int type = intent.getIntExtra("request_type", 100);
			if (type == TYPE_URL) {
				url = intent.getStringExtra("source");
				// onStart already runs on the UI thread, so runOnUiThread runs the Runnable at
				// once. Despite the class names, no new thread is started.
				runOnUiThread(new MyThreadByUrl());
			} else if (type == TYPE_DATA) {
				data = intent.getStringExtra("source");
				runOnUiThread(new MyThreadByData());
			}
		}
		super.onStart();
	}

	@Override
	public String getSid() {
		return sid;
	}

	class MyThreadByUrl implements Runnable {
		@Override
		public void run() {
			showLog("web url", url);
			wv.loadUrl(url);
		}
	}

	class MyThreadByData implements Runnable {
		@Override
		public void run() {
			showLog("web data", data);
			// With a null base URL the HTML has no site origin, so relative links inside it have
			// nothing to resolve against.
			wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		}
	}
}

/*
 * Base for WebView screens, where both the header back button and the back key step through wv's
 * history before closing the screen. Subclasses must set wv before any back press, since both
 * handlers call it.
 */
package com.example.tripticket.activity.base;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 加载Web类Activity的基类
 * <p>
 * 此类的功能如下：
 * 1、提供返回键的事件监听，监听器还是在基类{@link BaseActivity#listenBack(View)}
 *
 */
public class WebActivity extends BaseActivity{
	public static final String TITLE = "title";
	// 数据来源
	public static final String SOURCE = "source";
	// 决定page调用的是url或者是data
	public static final String REQUEST_TYPE = "request_type";
	
	/**
	 * These are the values for the REQUEST_TYPE extra, choosing between loading a URL and loading
	 * data.
	 */
	public static final int TYPE_URL = 0x00000001;
	public static final int TYPE_DATA = 0x00000002;
	
	public WebView wv = null;
	
	@Override
	public void listenBack(View clickView){
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		if (wv.canGoBack()){
        			wv.goBack();
        		}else{
        			WebActivity.this.finish();
        		}
            }
        });
	}
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Back with history goes back and consumes the key. Back without history finishes the
	    	// activity, and this branch, like any other key, returns false.
	    	if(keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
	    		wv.goBack();
	            return true;
	        } else {
	        	// 只有返回键关闭页面
	        	if (keyCode == KeyEvent.KEYCODE_BACK)
	        		finish();
	            return false;
	        }
	    }
}

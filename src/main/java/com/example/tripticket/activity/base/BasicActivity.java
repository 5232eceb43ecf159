/*
 * Basic helpers every screen inherits: long toasts, info logging under one "mylog" tag, error
 * logging with the stack trace, and a cancelable progress dialog with a default loading message.
 */
package com.example.tripticket.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

/**
 * 所有Activity的基类
 * <p>
 * 此类提供基本的功能，比如toast，日志，加载框等。
 * <p>
 *
 */
public class BasicActivity extends Activity{

	public void showText(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	public void showText(int text){
		showText(text+"");
	}
	
	public void showLog(String tag,String msg){
		// Null is logged as null and an empty string as a pair of quotes, so blank messages still
		// show up in the log.
		if (msg==null){
			msg = "null";
		}else if (msg.equals("")){
			msg = "\"\"";
		}
		Log.i("mylog", tag+": "+msg);
	}
	
	public void showLog(String tag,int msg){
		showLog(tag, msg+"");
	}
	
	public void showLog(int msg){
		showLog("defalut", msg+"");
	}
	
	public void showLog(String msg){
		showLog("defalut", msg);
	}

	public void showError(Throwable t){
        	Log.e("mylog",t.getMessage(), t);
	}
	
	protected Handler imageHandler;
	
	protected ProgressDialog getDialogShow(String msg){
		// The dialog can be closed with back; otherwise it stays up until the caller dismisses the
		// returned object.
		ProgressDialog dialog = ProgressDialog.show(BasicActivity.this, "", msg);
        dialog.setCancelable(true);
        return dialog;
	}
	protected ProgressDialog getDialogShow(){
		return getDialogShow("加载中...");
	}
	
}

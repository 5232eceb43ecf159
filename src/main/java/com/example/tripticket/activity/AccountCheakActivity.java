/*
 * Registration check screen. The send button asks ConnRun for X_user_message_issued with the typed
 * phone number once it is exactly 11 characters long, and the OK button sends the phone number and
 * the typed verification code as X_user_register_check without any local check. Touches that reach
 * the activity itself hide the soft keyboard.
 */
package com.example.tripticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class AccountCheakActivity extends BaseActivity{
	
	Button btn_ok;
	Button btn_xiafa;
	ConnRun conn=new ConnRun(This);
	EditText edit_phone;
	EditText edit_yan;
	TextView Text;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.account_check_layout);
			btn_ok=(Button) findViewById(R.id.button1);
			btn_xiafa=(Button) findViewById(R.id.account_check_btn1);
			edit_phone=(EditText) findViewById(R.id.account_check_phonenum);
			edit_yan=(EditText) findViewById(R.id.account_yanzheng_value);
			System.out.println(edit_phone.getText().toString());
			MobclickAgent.onEvent(This, "AccountCheck_ID");
			btn_xiafa.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					String phoneNum=edit_phone.getText().toString();
					// Only the length is checked, so any 11 characters pass; 10 digits, for
					// example, show the error text instead.
					if(phoneNum.length()==11)
					{
						conn.loading(ConnRun.X_user_message_issued, new Object[]{phoneNum});
					}
					else
					{
						System.out.println(phoneNum.length()+"手机号码长度"+phoneNum);
						showText("手机号码有误，请重新输入！");
					}
				}
			});
			
			btn_ok.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					 String phone=edit_phone.getText().toString();
					 String yzpassword=edit_yan.getText().toString();
					 // Both values are sent as typed, empty ones included.
					 conn.loading(ConnRun.X_user_register_check, new Object[]{phone,yzpassword});
				}
			});
		
	}
	//收起键盘
	public void CloseKeyBoard()
	{
		edit_yan.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE
		);
		// hideSoftInputFromWindow acts on the window that owns edit_yan, which both edit fields
		// share, so the keyboard goes away whichever field opened it.
		imm.hideSoftInputFromWindow(edit_yan.getWindowToken(),
				0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only touches that no child view consumes reach here, so taps on empty space close the
		// keyboard, and the event still goes on to the base handler.
		CloseKeyBoard();
		return super.onTouchEvent(event);
	}
	@Override
	public void Header(String back,String title,String check)
	{
		 // The caller's arguments are ignored; the title is fixed and the right text is null.
		 super.Header("返回", "注册验证",null);
	}
}

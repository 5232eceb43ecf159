/*
 * Shows the account profile from preferences and lets a logged-in user send address, mail and
 * postcode through ConnRun as X_user_complete_information. onStart refills the fields from the
 * user_* preference keys each time the screen becomes visible, and makes the fields focusable only
 * when Users.isLandUser() is true. Save checks the same flag and otherwise shows a login prompt,
 * and the other button just closes the screen.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

/*
 * 账户信息
 */

public class AccountInformationActivity extends BaseActivity
{
	Button btn_alter;
	Button btn_save;
	ConnRun conn = new ConnRun(This);
	EditText Acc_address;
	EditText Acc_mail;
	TextView Acc_name;
	TextView Acc_phone;
	EditText Acc_pos;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_information_layout);
		Acc_name=(TextView) findViewById(R.id.account_login_value);
		Acc_phone=(TextView) findViewById(R.id.account_phone_value);
		Acc_pos=(EditText) findViewById(R.id.account_postcode_value);
		Acc_address=(EditText) findViewById(R.id.account_address_value);
		Acc_mail=(EditText) findViewById(R.id.account_mail_value);
		btn_alter=(Button) findViewById(R.id.account_information_show_cancle);
		btn_save=(Button) findViewById(R.id.account_information_show_ok);
		
		btn_alter.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Users.isLandUser())
				{
					// Name and phone appear in TextViews and are not sent; only the three editable
					// fields go in, in the order address, mail, postcode.
					conn.loading(ConnRun.X_user_complete_information, new Object[]{Acc_address.getText()
							.toString(), Acc_mail.getText().toString(),
							Acc_pos.getText().toString()});
				} else
				{
					showText("您没有注册登录，请登录后完善信息");
				}
			}

		});
		MobclickAgent.onEvent(This, "AccountInformation_ID");
	}
	@Override
	public void Header(String back,String title,String check)
	{
		// The caller's arguments are ignored; the title is fixed and there is no right-hand text.
		super.Header("返回", "账户信息", null);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		valueOfPrefs();
		Acc_name.setText(prefs.getString("user_name", ""));
		Acc_address.setText(prefs.getString("user_address", ""));
		Acc_mail.setText(prefs.getString("user_mail", ""));
		Acc_pos.setText(prefs.getString("user_pos", ""));
		Acc_phone.setText(prefs.getString("user_phone", ""));
		// Focusability is set again on every onStart, so a user who logs in elsewhere and comes
		// back finds the fields editable.
		if (Users.isLandUser())
		{
			Acc_address.setFocusable(true);
			Acc_mail.setFocusable(true);
			Acc_phone.setFocusable(true);
			Acc_pos.setFocusable(true);
			
		} else
		{
			Acc_address.setFocusable(false);
			Acc_mail.setFocusable(false);
			Acc_phone.setFocusable(false);
			Acc_pos.setFocusable(false);
		}
	}
}

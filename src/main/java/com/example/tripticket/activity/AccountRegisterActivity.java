/*
 * Registration form that checks the account name and both password fields before submitting them
 * through ConnRun as X_user_register_land_user. The checks run in a fixed order, and only the
 * first failure shows its message. The agreement checkbox is looked at only after both passwords
 * match. A separate button loads X_user_register_enroll with no arguments, and every creation
 * records the "AccountRegister_ID" event with MobclickAgent.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class AccountRegisterActivity extends BaseActivity {
	Button submit;
	EditText ed_zhang,ed_nicname,ed_pass,ed_password;
	CheckBox register_check;
	Button  register_check_btn;
	ConnRun conn=new ConnRun(This);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		submit=(Button)findViewById(R.id.register_next_btn);
		ed_zhang=(EditText)findViewById(R.id.register_name_value);
		ed_pass=(EditText)findViewById(R.id.register_pass_value);
		ed_password=(EditText)findViewById(R.id.repeat_register_pass_value);
		register_check=(CheckBox)findViewById(R.id.register_checkBox1);
		register_check_btn=(Button)findViewById(R.id.register_check);
		register_check_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				conn.loading(ConnRun.X_user_register_enroll);
			
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String user_name = ed_zhang.getText().toString();
				String user_pass = ed_pass.getText().toString();
				String user_password = ed_password.getText().toString();
				

				// The order is: empty name, empty password, password under 6 characters, empty
				// confirmation, mismatch, then the unticked agreement. For example, a 5-character
				// password reports the length message even when the confirmation is also empty.
				if (user_name.length()==0) {
					
					showText("登录账号不能设置为空");
				}else if (user_pass.length()==0){
					showText("密码不能为空");
				}else if (user_pass.length()<6) {
					showText("密码长度不少于6位");
				}else if(user_password.length()==0){
					showText("确认密码不能为空");
				}
				else {
					if (user_pass.equals(user_password)) {
						
						if(register_check.isChecked()){
							// A new local ConnRun is made here, hiding the field. The arguments go
							// in the order name, password, confirmation.
							ConnRun conn = new ConnRun(This);
							conn.loading(ConnRun.X_user_register_land_user,new Object[]{user_name,user_pass,user_password});
						}else {
							
							showText("请同意注册协议");
						}
					}else {
						
						
						showText("两次输入的密码不一致，请核实后重新输入");
					}
					
					
				}
					
			}
		});
		MobclickAgent.onEvent(This, "AccountRegister_ID");	  
	}

	

	

	@Override
	public void Header(String back, String title, String check) {
		// Ignores its arguments and always shows back, the title 注册 and a home button.
		super.Header("返回", "注册", "首页");
	}
}

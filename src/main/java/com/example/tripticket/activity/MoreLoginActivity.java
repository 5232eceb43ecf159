/*
 * Login form that checks neither field is empty and then hands the username and password to
 * ConnRun with the login request code. The register button opens AccountRegisterActivity through
 * ActivityManagers.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

public class MoreLoginActivity extends BaseActivity{

	EditText ed_name;
	EditText ed_pass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		
		Button btnlogin = (Button)findViewById(R.id.login_btn_name);
		Button btnzhuce = (Button)findViewById(R.id.zhuce_btn_name);
		ed_name = (EditText)findViewById(R.id.login_edit_name);
		ed_pass = (EditText)findViewById(R.id.login_edit_pass);
		ActivityManagers.listenerClick(this, AccountRegisterActivity.class, btnzhuce);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String username = ed_name.getText().toString();
				String userpass = ed_pass.getText().toString();
				// Only emptiness is checked, so whitespace-only input such as " " passes and is
				// sent as typed. The method returns at the first failing field, so only one toast
				// shows at a time.
				if(username.length()==0){
					showText("用户名不能为空");
					return;
				}
				if(userpass.length()==0){
					showText("密码不能为空");
					return;
				}
				//登录跳转：传给服务器登录
				ConnRun conn = new ConnRun(This);
				conn.loading(ConnRun.X_user_login,username,userpass);
			}
		});
		MobclickAgent.onEvent(This, "MoreLogin_ID");
	}
	
	@Override
	public void Header(String name1, String name2, String name3) {
		super.Header("返回", "登录", null);
	}

}

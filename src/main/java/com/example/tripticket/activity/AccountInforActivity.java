/*
 * Collects a buyer's real name and an 11-character phone number before checkout. onStart fills the
 * fields either empty, when the "showName" extra is "show", or from the stored username/userph
 * preferences. On confirm, invalid input only shows a message. A pair equal to the stored one goes
 * straight to ShoppCardActivity, while a changed pair asks whether to save it: yes stores the pair
 * in preferences and adds a row to the user table of Tickets.db under Users.uid, no blanks the
 * stored pair, and each answer opens the next screen. Every valid pair is also sent through
 * ConnRun as X_buyer_information.
 */
package com.example.tripticket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

/*
 * 填写账户信息
 */

public class AccountInforActivity  extends BaseActivity
{
	Button btn_ok;
	Button btn_cancle;
	ConnRun conn=new ConnRun(This);
	EditText ed_name;
	EditText ed_phone;
	/**
	 * Holds the classFrom extra, which is passed on so the next screen receives the same origin.
	 */
	String canshu;
	/**
	 * Holds the showName extra; "show" means the screen starts with empty fields.
	 */
	String show;
	SQLiteDatabase db;
	MySqlite mysqlite;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.account_infor_layout);
			btn_ok=(Button) findViewById(R.id.account_infor_ok);
			btn_cancle=(Button) findViewById(R.id.account_infor_cancle);
			ed_name=(EditText) findViewById(R.id.account_infor_name_value);
			ed_phone=(EditText) findViewById(R.id.account_infor_phone_value);
			setTitle("填写信息");
			MobclickAgent.onEvent(This, "AccountInfor_ID");
			//获取传递参数
			canshu=getIntent().getStringExtra("classFrom");
			show = getIntent().getStringExtra("showName");
			//确认
			btn_ok.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{  
					valueOfPrefs();
					//旧的姓名，联系方式
					String oldname = prefs.getString("username", "");
					String oldphone = prefs.getString("userph", "");
					
					//新的姓名，联系方式
					String name=ed_name.getText().toString();
					String  phone=ed_phone.getText().toString();
					//如果姓名为空
					if(name.length()==0)
					{
						Log.i("姓名",name+phone);
						showText("真实姓名必须填写。");
					}
					else if (phone.length()!=11)
					{
						showText("您的手机号码填写有误，请核实后重新填写！");
					}else
					{

						
						// If both typed values match the stored ones, fla is true and the save
						// dialog is skipped; changing either value brings the dialog up.
						boolean fla = oldname.equals(name) && oldphone.equals(phone);
						System.out.println(!fla);
						if(!fla)
						{
						AlertDialog.Builder dialog = new AlertDialog.Builder(This);
						dialog.setMessage("是否保存此信息？").setPositiveButton("是",
								new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog,int which) 
									{
										Intent  intent=new Intent();
										// A classFrom of "Account" leads to the order list and
										// closes this screen; any other origin returns to
										// ShoppCardActivity, where CLEAR_TOP finishes the screens
										// stacked above an existing instance.
										if (canshu.equals("Account"))
										{
											intent.setClass(This, AccountOrderActivity.class);
											startActivity(intent);
											finish();
										}else
										{
											intent.setClass(This, ShoppCardActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											Log.i("canshu     ",getIntent().getStringExtra("classFrom"));
											intent.putExtra("classFrom", canshu);
											startActivity(intent);
										}
										//保存偏好设置
										valueOfPrefs();
										// The values are read again from the fields at click time,
										// after the screen switch has already been requested.
										editor.putString("username", ed_name.getText().toString());
										editor.putString("userph", ed_phone.getText().toString());
										editor.commit();
										
										//将用户数据存放数据库
										mysqlite=new MySqlite(This, "Tickets.db", null, 1);
										db=mysqlite.getReadableDatabase();
										//创表
										db.execSQL("CREATE TABLE IF NOT EXISTS user(id integer primary key autoincrement, uid varchar(60), name varchar(60), phone varchar(60))");
										// endTransaction in the finally block commits only if
										// setTransactionSuccessful was reached and rolls back
										// otherwise; no check for duplicates is made, so saving
										// the same pair twice adds two rows.
										db.beginTransaction(); 
										try {
										    //插入
											db.execSQL("insert into user (uid,name, phone) values (?,?,?)",
										            new Object[] { Users.uid,ed_name.getText().toString(),ed_phone.getText().toString()});
										    db.setTransactionSuccessful();
										} finally {
										    db.endTransaction();
										}
										db.close();
									}
								}).
								setNegativeButton("否",new DialogInterface.OnClickListener() {
									//我的购票清单
									@Override
									public void onClick(DialogInterface dialog,
											int which) 
									{
										Intent intent=new Intent(This,ShoppCardActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("classFrom", canshu);
										startActivity(intent);
										
										//清空数据
										valueOfPrefs();
										// Declining blanks the stored pair, so a later onStart
										// without "show" fills empty fields.
										editor.putString("username","");
										editor.putString("userph","");
										editor.commit();
									}
								}).show();
						
					}else
					{
						Intent intent=new Intent(This,ShoppCardActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("classFrom", canshu);
						startActivity(intent);
					}
					// AlertDialog.show() does not wait for an answer, so this request goes out
					// before the user answers the dialog, and it sends the typed pair whatever the
					// answer.
					conn.loading(ConnRun.X_buyer_information, new Object[]{name,phone});
					}
					
				}
			});
			
			//取消
			btn_cancle.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			
		
	}
	@Override
	public void Header(String left_text, String center_text,
			String right_text)
	{
		
		// The caller's arguments are ignored; the right button always reads the login label and is
		// handed to ActivityManagers.listenerClick with MoreLoginActivity.
		super.Header("返回", "填写信息", "登录");
		Button btn_login=(Button)findViewById(R.id.hreader_button_right);
		ActivityManagers.listenerClick(This, MoreLoginActivity.class, btn_login);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart runs each time the screen comes back into view, so the fields are reset or
		// refilled on every return, replacing anything typed but not saved.
		if (show.equals("show"))
		{  
			ed_name.setText("");
			ed_phone.setText("");
		}
		else
		{
			//获取偏好设置
			valueOfPrefs();
			ed_name.setText(prefs.getString("username", ""));
			ed_phone.setText(prefs.getString("userph", ""));
		}
			
	}
	
}

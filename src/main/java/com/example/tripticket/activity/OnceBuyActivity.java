/*
 * Purchase confirmation screen. onCreate makes sure the shopcart table exists in Tickets.db, reads
 * the last paid and bought row into the summary fields and closes the database. onStart pre-fills
 * the buyer's name and phone from saved preferences. The shared BtnClick listener either submits
 * those two values through ConnRun or clears them.
 */
package com.example.tripticket.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OnceBuyActivity extends BaseActivity{

	TextView tv_name;
	TextView tv_num;
	TextView tv_dan;
	TextView tv_total;
	TextView tv_time;
	EditText ed_phone;
	EditText ed_name;
	MySqlite mysqlite ;
	SQLiteDatabase db;
	Button btn_ok;
	Button btn_save;
	int num,price,total;
	List<CommonContent> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.once_buy_layout);
		
		btn_ok = (Button)findViewById(R.id.buy_btn_jiesuan);
		tv_name=(TextView)findViewById(R.id.once_name_value);
		tv_num=(TextView)findViewById(R.id.once_number_value);
		tv_dan=(TextView)findViewById(R.id.once_price_value);
		tv_total=(TextView)findViewById(R.id.once_total_value);
		tv_time=(TextView)findViewById(R.id.once_time_value);
		ed_name=(EditText)findViewById(R.id.ed_name);
		ed_phone=(EditText)findViewById(R.id.ed_phone);
		btn_save=(Button)findViewById(R.id.btn_save);
		
		mysqlite = new MySqlite(This, "Tickets.db", null, 1);
		db = mysqlite.getWritableDatabase();
		String sql="CREATE TABLE IF NOT EXISTS shopcart(id integer primary key autoincrement, " + 
				"sid text not null, sname varchar(60)," + 
				"price integer not null, totalprice integer not null, num integer not null," +
				"atime varchar(60),pay integer not null,buy integer not null)";
		db.execSQL(sql);
		// Only rows with pay = 1 and buy = 1 are considered, and the summary shows the last of
		// them.
		Cursor cursor = db.query("shopcart", new String[]{"sid,sname,price,totalprice,num,atime"}, "pay = 1 and buy = 1", null, null, null, null);
		list = getIntent().getParcelableArrayListExtra("content_list");
		// 读最后一行，即刚购买的票
		if(cursor.moveToLast()){
			tv_name.setText(cursor.getString(cursor.getColumnIndex("sname")));
			tv_dan.setText(cursor.getString(cursor.getColumnIndex("price")));
			tv_num.setText(cursor.getString(cursor.getColumnIndex("num")));
			tv_total.setText(cursor.getString(cursor.getColumnIndex("totalprice")));
			tv_time.setText(cursor.getString(cursor.getColumnIndex("atime")));
		}
		// Both are closed here because nothing later in this class reads the database.
		cursor.close();
		db.close();

		BtnClick click = new BtnClick();
		btn_ok.setOnClickListener(click);
		btn_save.setOnClickListener(click);
		
		MobclickAgent.onEvent(This, "OnceBuy_ID");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		valueOfPrefs();
		// onStart runs every time the screen becomes visible, so returning to it replaces any
		// typed values with the saved ones. A missing key yields an empty field.
		ed_name.setText(prefs.getString("really_name", ""));
		ed_phone.setText(prefs.getString("really_phone", ""));
	}
	
	@Override
	public void Header(String name1, String name2, String name3) {
		super.Header("返回", "购买", "首页");
	}
	
	/**
	 * One listener serves both buttons and tells them apart by comparing references with the
	 * stored button fields.
	 */
	class BtnClick implements View.OnClickListener{
		public void onClick(View v) {
			if(v == btn_ok){
				// Both fields must be non-empty; the first empty one shows its toast and stops the
				// submission.
				if(ed_name.getText().toString().length()==0){
					showText("请填写您的真时姓名");
					return;
				}
				if(ed_phone.getText().toString().length()==0){
					showText("请填写您的联系方式");
					return;
				}
				ConnRun conn = new ConnRun(This);
				conn.loading(ConnRun.X_buyer_information, ed_name.getText().toString(),ed_phone.getText().toString());
			}
			if(v == btn_save){
				// The save button only clears both inputs and stores nothing.
				ed_name.setText("");
				ed_phone.setText("");
				}
			}
	}


}

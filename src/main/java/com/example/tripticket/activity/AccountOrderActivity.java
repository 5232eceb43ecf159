package com.example.tripticket.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.AlreadyBuyAdapter;
import com.example.tripticket.tool.MySqlite;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：只读列出购物车表中已购买 (buy 1) 的门票。
 */
public class AccountOrderActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list);
		ListView listview = (ListView) findViewById(R.id.my_order_listview);
		listview.setAdapter(new AlreadyBuyAdapter(This, getDateBaseContent()));
		MobclickAgent.onEvent(This, "AccountOrder_ID");
	}

	/*
	 * 从数据库读取已购买的行：0 名称, 1 单价, 2 总价, 3 张数, 4 日期
	 */
	public List<List<String>> getDateBaseContent() {
		List<List<String>> result = new ArrayList<List<String>>();
		MySqlite mysqlite = new MySqlite(This, "Tickets.db", null, 1);
		SQLiteDatabase db = mysqlite.getReadableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS shopcart(id integer primary key autoincrement, sid text not null, sname varchar(60),price integer not null, totalprice integer not null, num integer not null,atime varchar(60),pay integer not null,buy integer not null)");
		Cursor cursor = db.rawQuery("select * from shopcart where buy = 1", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			List<String> row = new ArrayList<String>();
			row.add(cursor.getString(cursor.getColumnIndex("sname")));
			row.add(cursor.getString(cursor.getColumnIndex("price")));
			row.add(cursor.getString(cursor.getColumnIndex("totalprice")));
			row.add(cursor.getString(cursor.getColumnIndex("num")));
			row.add(cursor.getString(cursor.getColumnIndex("atime")));
			result.add(row);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "我的订单", "首页");
	}
}

/*
 * The list read from the shopcart table is shared with ShopCartAdapter, and the total label is
 * recomputed from it whenever the adapter reports a change. Settling starts one request per row,
 * sets each row's buy flag in the database, then empties the list. Paying sends whatever orderid
 * is stored in the preferences.
 */
package com.example.tripticket.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.ShopCartAdapter;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 购物车。"classFrom" 为 "buybus" 时列出购物车 (pay 0) 中未购买的行，为 "buyonce" 时列出立即购买 (pay 1) 的行。
 * 结算把每行发送到服务器 (6001，ConnRun 接着生成订单 6003) 并标记为已购买；付款用保存的 orderid 发送 6004。
 */
public class ShoppCardActivity extends BaseActivity {
	String classFrom;
	List<List<String>> list;
	ShopCartAdapter adapter;
	TextView tv_total;
	Button btn_settle, btn_pay, btn_method;
	MySqlite mysqlite;
	SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopp_card_screen);
		classFrom = getIntent().getStringExtra("classFrom");
		ListView listview = (ListView) findViewById(R.id.shopp_card_list);
		tv_total = (TextView) findViewById(R.id.shopp_card_total);
		btn_settle = (Button) findViewById(R.id.shopp_card_settle);
		btn_pay = (Button) findViewById(R.id.shopp_card_pay);
		btn_method = (Button) findViewById(R.id.shopp_card_paymethod);

		mysqlite = new MySqlite(This, "Tickets.db", null, 1);
		// Buy-once rows have pay 1 and ordinary cart rows have pay 0. A missing or other classFrom
		// shows the ordinary cart, and buy = 0 keeps settled rows out.
		list = readCart(This, "pay = ? and buy = 0", "buyonce".equals(classFrom) ? "1" : "0");
		adapter = new ShopCartAdapter(This, list);
		// The adapter removes deleted rows from list itself, so the total follows its changes.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showTotal();
			}
		});
		listview.setAdapter(adapter);
		// Called directly once, because the observer only fires on later changes.
		showTotal();

		BtnClick click = new BtnClick();
		btn_settle.setOnClickListener(click);
		btn_pay.setOnClickListener(click);
		btn_method.setOnClickListener(click);
		MobclickAgent.onEvent(This, "ShoppCard_ID");
	}

	/*
	 * 从数据库读取购物车中符合条件的行：0 名称, 1 单价, 2 总价, 3 张数, 4 日期, 5 sid, 6 id
	 */
	static List<List<String>> readCart(Context context, String where, String... args) {
		List<List<String>> result = new ArrayList<List<String>>();
		SQLiteDatabase db = new MySqlite(context, "Tickets.db", null, 1).getReadableDatabase();
		// Creating the table here lets a first read work on a fresh database, since
		// MySqlite.onCreate creates nothing.
		db.execSQL("CREATE TABLE IF NOT EXISTS shopcart(id integer primary key autoincrement, sid text not null, sname varchar(60),price integer not null, totalprice integer not null, num integer not null,atime varchar(60),pay integer not null,buy integer not null)");
		// The where text is pasted into the SQL, and the values in args are bound in order to its
		// ? placeholders.
		Cursor cursor = db.rawQuery("select * from shopcart where " + where, args);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			List<String> row = new ArrayList<String>();
			for (String column : new String[] { "sname", "price", "totalprice", "num", "atime", "sid", "id" })
				row.add(cursor.getString(cursor.getColumnIndex(column)));
			result.add(row);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return result;
	}

	private void showTotal() {
		int total = 0;
		for (List<String> row : list) {
			// Sums column 2, the stored total of each row, rather than price times count. For
			// example, totals "40" and "30" show 总计：70元.
			total += Integer.parseInt(row.get(2));
		}
		tv_total.setText("总计：" + total + "元");
	}

	class BtnClick implements View.OnClickListener {
		public void onClick(View v) {
			if (v == btn_settle) {
				if (list.size() == 0) {
					showText("购物车中没有门票");
					return;
				}
				Calendar c = Calendar.getInstance();
				// Calendar months start at 0, hence the +1; month and day are not padded, as in
				// 2030-5-1.
				String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
				db = mysqlite.getWritableDatabase();
				for (List<String> row : list) {
					// One ConnRun per row, so each request keeps its own progress dialog.
					new ConnRun(This).loading(ConnRun.X_save_buybus, row.get(5), row.get(0), today, row.get(4), row.get(3), row.get(1));
					// The flag is set as soon as the request is started, not when the server
					// answers it.
					db.execSQL("update shopcart set buy = 1 where id = ?", new Object[] { row.get(6) });
				}
				db.close();
				// Clearing the shared list and notifying leaves the adapter empty and makes the
				// observer show 总计：0元.
				list.clear();
				adapter.notifyDataSetChanged();
				if ("buyonce".equals(classFrom)) {
					startActivity(new Intent(This, OnceBuyActivity.class));
				}
			} else if (v == btn_pay) {
				valueOfPrefs();
				// Sends the stored orderid, or an empty string if none is stored, with the fixed
				// values "1" and "".
				new ConnRun(This).loading(ConnRun.X_buy_goods, prefs.getString("orderid", ""), "1", "");
			} else if (v == btn_method) {
				startActivity(new Intent(This, PayMethodActivity.class));
			}
		}
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", "购物车", "首页");
	}
}

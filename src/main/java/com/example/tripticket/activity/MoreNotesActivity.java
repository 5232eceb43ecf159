/*
 * Lists the sights the user has browsed, read from the local scanSight table in Tickets.db.
 * getDateBaseContent turns each row into a five-string list, which the adapter and the click
 * handler both index by position. A tap rebuilds the sight's coordinates and name into an XXYY and
 * requests its details with the stored sid. The cursor and database stay open in fields until
 * onDestroy closes them.
 */
package com.example.tripticket.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.MoreNotesAdapter;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoreNotesActivity extends BaseActivity{
	ConnRun conn = new ConnRun(This);
	Cursor cursor;
	MySqlite mysqlite ;
	SQLiteDatabase db;
	List<List<String>> list;
	MoreNotesAdapter adapter;
	String[] sights;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_notes_layout);
		ListView listview = (ListView)findViewById(R.id.more_notes_listview);
		// Rows are loaded once here and are not reloaded while the activity lives.
		list = getDateBaseContent();
		adapter = new MoreNotesAdapter(This, list);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				XXYY xy = new XXYY();
				// Indices follow the order built in getDateBaseContent: 0 is the name, 2 is xx, 3
				// is yy and 4 is the sid. Index 1 (stype) is not used here.
				xy.setXx(list.get(position).get(2));
				xy.setYy(list.get(position).get(3));
				xy.setName(list.get(position).get(0));
				conn.loading(ConnRun.X_scene_content,list.get(position).get(4),xy,"");
			}
		});
		
		MobclickAgent.onEvent(This, "MoreNotes_ID");
	}

	/**
	 * Returns one inner list per row, in the order [sname, stype, xx, yy, sid]. The table is
	 * created if it is absent, so a fresh database yields an empty list instead of a query error.
	 * For an empty table, moveToFirst leaves the cursor after the last row, so the loop is
	 * skipped.
	 */
	public List<List<String>> getDateBaseContent(){
		List<List<String>> lls = new ArrayList<List<String>>();
		mysqlite = new MySqlite(This, "Tickets.db", null, 1);
		db = mysqlite.getReadableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS scanSight(id integer primary key autoincrement, sid text not null, sname varchar(60), stype text not null,xx text not null,yy text not null)");
		cursor = db.rawQuery("select * from scanSight", null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			List<String> mrxd = new ArrayList<String>();
			String sname = cursor.getString(cursor.getColumnIndex("sname"));
			String stype = cursor.getString(cursor.getColumnIndex("stype"));
			mrxd.add(sname);
			mrxd.add(stype);
			mrxd.add(cursor.getString(cursor.getColumnIndex("xx")));
			mrxd.add(cursor.getString(cursor.getColumnIndex("yy")));
			mrxd.add(cursor.getString(cursor.getColumnIndex("sid")));
			lls.add(mrxd);
			cursor.moveToNext();
		}
		
		return lls;
	}
	
	@Override
	public void Header(String name1, String name2, String name3) {
		super.Header("返回", "浏览记录", "首页");
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it came from.
		cursor.close();
		db.close();
	}

}

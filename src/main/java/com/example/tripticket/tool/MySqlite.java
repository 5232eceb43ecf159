package com.example.tripticket.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库 (Tickets.db) 的帮助类。表由各调用方用 CREATE TABLE IF NOT EXISTS 自行创建，
 * 所以 onCreate 和 onUpgrade 不做任何事。
 */
public class MySqlite extends SQLiteOpenHelper {

	public MySqlite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

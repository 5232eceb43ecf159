/*
 * Wraps a SQLite file with one table, msg, which records whether each message id has been read.
 * The constructor only prepares the helper, and open() must run first because every query uses the
 * db field it sets. Long and String overloads do the same work, passing the id as a selection
 * argument.
 */
package com.example.tripticket.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBMsgSqlite {
	private static class MySQLIiteOpenHelper extends SQLiteOpenHelper {
		MySQLIiteOpenHelper(
				Context context, 
				String dbName) {
			super(context, dbName, null,1);
		}

		/**
		 * _id is the autoincrement key, so id is not unique. Inserting the same id twice gives two
		 * rows, and delete and update then affect both.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			//创建一个名为 msg 的数据列表   integer 整数类型 
			 db.execSQL(
					"create table msg(_id integer primary key autoincrement," +
					"id integer not null," +
					"readed integer not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, 
						int oldVersion, int newVersion) {
		}
	}
	
	private Context context;
	private MySQLIiteOpenHelper sqlite;
	private SQLiteDatabase db;
	
	//创建数据库帮助类
	public DBMsgSqlite(Context ctx,String db_name) {
		context=ctx;
		sqlite=new MySQLIiteOpenHelper(context, db_name);
	}
	
	//插入数据库数据
	public long insertMsg(int id,int readed){
		ContentValues cv=new ContentValues();
		cv.put("id",id);		//ID
		cv.put("readed", readed);	//是否是已读
		// Returns the new row's _id, or -1 if the insert fails.
		return db.insert("msg", null, cv);
	}
	public long insertMsg(String id,int readed){
		ContentValues cv=new ContentValues();
		cv.put("id",id);		//ID
		cv.put("readed", readed);	//是否是已读
		return db.insert("msg", null, cv);
	}
	
	//删除数据库中的数据
	public int deleteMsg(long id){
		return db.delete("msg", "id=?", 
			new String[]{id+""});
	}
	public int deleteMsg(String id){
		return db.delete("msg", "id=?", 
			new String[]{id});
	}
	
	//更改数据库中的数据
	public int updateMsg(long id,int readed){
		ContentValues cv=new ContentValues();
		cv.put("id", id);		//ID
		cv.put("readed", readed);	//是否是已读
		return db.update("msg", cv, 
			"id=?", new String[]{id+""});
	}
	//更改数据库中的数据
	public int updateMsg(String id,int readed){
		ContentValues cv=new ContentValues();
		cv.put("id", id);		//ID
		cv.put("readed", readed);	//是否是已读
		return db.update("msg", cv, 
			"id=?", new String[]{id});
	}
	//得到全部消息数据
	public Cursor getAllMsgs(){
		 //rawQuery  此方法用于执行 SQL select语句来进行数据查询 
		return db.rawQuery("select * from msg", null);
	}
		
	/*根据id号查询数据列表数据*/
	//当查询出MSG表数据存在时数据存在Cursor中，不存在时为null
	//Cursor是数据库游标类 
	public Cursor getMsg(long id) throws SQLException{
		// When a row matches, the cursor is returned moved to its first row. When none matches,
		// the empty cursor is closed and null is returned. Callers must therefore null-check the
		// result and close any cursor they receive.
		Cursor cusor=db.rawQuery("select * from msg " 
				+ "where id=?", 
				new String[]{id+""});
		
		if (cusor!=null && cusor.getCount()>0){ 
			cusor.moveToFirst();
		}else {
			if (cusor!=null) {
				Log.i("mylog", "cusor: close");
				cusor.close();
			}
			cusor=null;
		}
		return cusor;
	}
	public Cursor getMsg(String id) throws SQLException{
		Cursor cusor=db.rawQuery("select * from msg " 
				+ "where id=?", 
				new String[]{id});
		
		if (cusor!=null && cusor.getCount()>0){ 
			cusor.moveToFirst();
		}else {
			if (cusor!=null) {
				Log.i("mylog", "cusor: close");
				cusor.close();
			}
			cusor=null;
		}
		return cusor;
	}
	//打开数据库
	public DBMsgSqlite open() throws SQLException{
		// Opens or creates the file, running onCreate on first use; returning this allows chaining
		// after the constructor.
		db=sqlite.getWritableDatabase();
		return this;
	}
	
	//关闭数据库
	public void close(){
		Log.i("mylog", "db is Open? :"+db.isOpen());
		sqlite.close();
		Log.i("mylog", "db is Open? :"+db.isOpen());
		sqlite.close();
		Log.i("mylog", "db is Open? :"+db.isOpen());
	}
	
	
}

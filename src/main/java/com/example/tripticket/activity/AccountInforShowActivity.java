/*
 * Lists the name/phone pairs stored in the user table of Tickets.db for the current Users.uid and
 * lets the user pick one by long press, which shows a check mark on that row and records its
 * position. OK sends the picked pair as X_buyer_information and opens ShoppCardActivity. The
 * new-entry button opens AccountInforActivity with empty fields while fewer than five rows are
 * listed, and otherwise shows a notice. The classFrom extra received here is passed on to both
 * screens.
 */
package com.example.tripticket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.AcoountInforAdapter;
import com.example.tripticket.source.Users;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 显示用户已保存的信息
 */

public class AccountInforShowActivity extends BaseActivity
{
	Button btn_ok;
	Button btn_newMsg;
	/**
	 * Index into list of the picked row; it starts at 0, so pressing OK without a long press sends
	 * the first row when one exists.
	 */
	int check_id;
	View[] items;
	ListView lis;
	SQLiteDatabase db;
	MySqlite mysqlite;
	List<List<String>> list;
	ConnRun conn=new ConnRun(This);
	String user_name="";
	String user_phone="";
	/**
	 * The check image now visible, kept so that the next long press can hide it; null until the
	 * first pick.
	 */
	ImageView check=null;
	Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.account_infor_show_layout);
			lis=(ListView) findViewById(R.id.account_infor_show_list);
			btn_ok=(Button) findViewById(R.id.account_infor_show_ok);
			btn_newMsg=(Button) findViewById(R.id.account_infor_show_cancle);
			setTitle("账户信息");
			//从数据库取出存储的值
			list=getDateBaseContent();
			AcoountInforAdapter adapter=new AcoountInforAdapter(this,list);
			adapter.notifyDataSetChanged();
			lis.setAdapter(adapter);
			items=adapter.items;
			btn_newMsg.setOnClickListener(new TemClickLister());
			btn_ok.setOnClickListener(new TemClickLister());
			
			lis.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					return false;
				}
			});
			//长按选中一条信息
			lis.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
				
					ImageView check_one=(ImageView) view.findViewById(R.id.widget_infor_use);
					
					// The previous mark is hidden only when a different row is picked, which keeps
					// one mark visible at a time.
					if (check!=check_one&&check!=null)
					{
						check.setVisibility(View.INVISIBLE);
					}
					check_one.setVisibility(View.VISIBLE);
					check=check_one;
					check_id=position;
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
			MobclickAgent.onEvent(This, "AccountInforShow_ID");
	}
	
	//点击事件监听器
	
	class TemClickLister implements View.OnClickListener {

		@Override
		public void onClick(View v)
		{
			if (v==btn_newMsg) {
				//new信息
				int len=lis.getCount();
				// The count is of list rows, so five saved entries block a sixth; the dialog's OK
				// button only dismisses it.
				if (len < 5) {
					//传递getIntent().getStringExtra("classFrom")这个值
					Intent i=new Intent(This,AccountInforActivity.class);
					i.putExtra("showName", "show");
					i.putExtra("classFrom",getIntent().getStringExtra("classFrom"));
					startActivity(i);
				}
				else {
					//弹出含有确定按钮的提示对话框
					new AlertDialog.Builder(This).setTitle("提示").
							setMessage("您的收货信息已满五条，如果还要添加新的收获信息，请删除某条不常用的信息！").
							setPositiveButton("确定",	new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,int which)
								{

								}
							}).show();
				}
				
			}
			else if(v==btn_ok&&check_id<list.size())
			{	
				//提交选中的信息
				conn.loading(ConnRun.X_buyer_information, new Object[]{list.get(check_id).get(0),list.get(check_id).get(1)});
				//跳转到购物车页
				Intent intent=new Intent(This,ShoppCardActivity.class);
				intent.putExtra("classFrom", getIntent().getStringExtra("classFrom"));
				startActivity(intent);	
			}
		}
	}
	
	/*
	 * 从数据库读取数据
	 */
	public List<List<String>> getDateBaseContent()
	{
		valueOfPrefs();
		List<List<String>> result=new ArrayList<List<String>>();
		List<String> list;
		
		 mysqlite=new MySqlite(This, "Tickets.db", null, 1);
		db=mysqlite.getReadableDatabase();
		//建表 (没有就建)
		//表中存入uid，name，phone
		db.execSQL("CREATE TABLE IF NOT EXISTS user(id integer primary key autoincrement, uid varchar(60), name varchar(60), phone varchar(60))");
		// Rows are filtered by the current Users.uid, so each account sees only the pairs saved
		// under its own id.
		Cursor cursor = db.rawQuery("select * from user where uid = ? ", new String[]{Users.uid});
		//先游到最前边
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    { 
		      list = new ArrayList<String>();
		      String name=cursor.getString(cursor.getColumnIndex("name"));
		      String phone=cursor.getString(cursor.getColumnIndex("phone"));
		      // Each inner list is [name, phone], the order the OK handler reads with get(0) and
		      // get(1).
		      list.add(name);
		      list.add(phone);
		      result.add(list);
		      cursor.moveToNext();
	    }
	    cursor.close();
		db.close();
		return result;
	
	}
	

	
	/*
	 * 标题栏设置
	 */
	@Override
	public void Header(String back, String title, String check)
	{
		super.Header("返回", "用户信息", "首页");
	}
}

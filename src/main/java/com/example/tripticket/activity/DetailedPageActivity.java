/*
 * Shows one sight's details from the intent's "content_list": the entry whose node is "must" fills
 * thisSightContent and the ordering ids, is then taken out of the list, and the remaining entries
 * are tagged with the sight's id and name and shown as rows. An intent extra "gold" equal to "4"
 * (case-insensitive) selects the booking layout through Gold(); any other value selects the
 * e-ticket layout through Eticket(). Each of these binds the view fields, so one of them must run
 * before onCreate touches sort, te, head_icon or listview. The header image is downloaded on a
 * worker thread and passed to imageHandler. Button clicks go to TmpClick, which writes rows to the
 * local "shopcart" table in Tickets.db or opens the account and order screens.
 */
package com.example.tripticket.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.SightContentItemAdapter;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.example.tripticket.util.HttpImageHelper;

import java.util.Calendar;
import java.util.List;

/***
 * 概述：景区详情界面
 * 
 */
public class DetailedPageActivity extends BaseActivity {
	/**
	 * Bound by either Eticket or Gold, depending on which layout was chosen.
	 */
	ListView listview;

	/**
	 * btn1 to btn3 are bound only by the e-ticket layout and btn4 only by the booking layout; the
	 * others stay null.
	 */
	Button btn1, btn2, btn3, btn4;

	TextView sort, te;
	TextView old_pric, new_price;

	View head_icon;

	EditText ed_num;

	String sname, sid;// 保存跳转界面传来的景点id和名字
	MySqlite mysqlite;
	SQLiteDatabase db;
	/**
	 * time is set by showDialog and times by the btn2 date picker; both take the form
	 * year-month-day with no zero padding.
	 */
	String time;
	String times;
	String title;

	/**
	 * Copied from the "must" entry and used only as extras for AccountOrderTicActivity.
	 */
	String productid, Itemcode, ticket;

	View gold;

	SightListContent thisSightContent; // 每个景区的详情打包
	List<CommonContent> list;

	/**
	 * Stays -1 when no row is titled 景区简介. The loop doesn't stop at a match, so the last matching
	 * index wins.
	 */
	int sight_index = -1; // 景区简介所处的index
	CommonContent mustCommonContent = null;

	/**
	 * Used only for the comment-list request; other handlers create their own ConnRun.
	 */
	ConnRun conn = new ConnRun(This);
	Handler imageHandler, icoHandler;

	// 购物车中是否还没有本景区的未购买记录
	boolean boo = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String classify = getIntent().getStringExtra("gold");

		thisSightContent = new SightListContent();
		list = getIntent().getParcelableArrayListExtra("content_list");

		// 把景区must处的数据放某对象内
		for (CommonContent content : list) {
			// If several entries are marked "must", each one overwrites the fields and only the
			// last is kept and removed.
			if (content.node.equals("must")) {// 截取must数据
				thisSightContent.id = getIntent().getStringExtra("sid");
				thisSightContent.icon = content.map.get("icon");
				thisSightContent.name = content.map.get("name");
				thisSightContent.discountprice = content.map.get("discountprice");
				thisSightContent.sightprice = content.map.get("sightprice");
				thisSightContent.tcount = content.map.get("tcount");
				thisSightContent.stype = content.map.get("stype");
				thisSightContent.cnum = content.map.get("cnum");
				thisSightContent.ico = content.map.get("ico");
				productid = content.map.get("productid");
				Itemcode = content.map.get("Itemcode");
				ticket = content.map.get("ticket");
				mustCommonContent = content;
			}
		}
		// The removal happens after the for-each loop because removing inside it would throw
		// ConcurrentModificationException.
		if (mustCommonContent != null) {
			list.remove(mustCommonContent);
		}

		// Each remaining row carries sid, sname and otype "2", because the whole row object is
		// passed on when its detail is requested.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).map.put("sid", thisSightContent == null ? "" : thisSightContent.id);
			list.get(i).map.put("sname", thisSightContent == null ? "" : thisSightContent.name);
			list.get(i).map.put("otype", "2");
		}


		for (int i = 0; i < list.size(); i++) {
			if ("景区简介".equals(list.get(i).map.get("title"))) {
				sight_index = i;
			}
		}

		System.out.println("票务类型" + classify);

		// Gold() and Eticket() each set the layout's fields, so the lines after this can use sort,
		// te and head_icon.
		if (classify.equalsIgnoreCase("4")) {
			setContentView(R.layout.detail_gold_activity);
			Gold();
		} else {
			setContentView(R.layout.detail_layout);
			Eticket();
		}

		sort.setText(thisSightContent.stype);

		te.setText(thisSightContent.name);

		sname = thisSightContent.name;
		sid = thisSightContent.id;
		head_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Created on the main thread, so handleMessage runs there and can set the view background;
		// what 1 carries the rounded drawable.
		imageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					head_icon.setBackgroundDrawable((Drawable) msg.obj);
				}
			}
		};

		// The network fetch runs off the main thread. If the bitmap is null, nothing is sent and
		// head_icon keeps its layout background.
		new Thread() {
			public void run() {
				Bitmap headBitmap = HttpImageHelper.getBitmap(thisSightContent.icon);
				if (headBitmap != null) {
					Log.i("icon", thisSightContent.icon);
					headBitmap = ActivityManagers.toRoundCorner(headBitmap, 10);
					Message msg = imageHandler.obtainMessage(1, new BitmapDrawable(This.getResources(), headBitmap));
					imageHandler.sendMessage(msg);
				}
			}
		}.start();

		SightContentItemAdapter adapter = new SightContentItemAdapter(this, list);
		listview.setAdapter(adapter);
		// Grows the list to the full height of its rows, so the list doesn't scroll on its own.
		setListViewHeightBasedOnChildren(listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// A position equal to list.size() is one past the last data row and is handled as
				// the comments entry for this sid.
				if (position == list.size()) {
					conn.loading(ConnRun.X_user_comment_list,
							new Object[] { getIntent().getStringExtra("sid"), "2", "1" });

				} else { // 列表数据
					// This local conn shadows the field of the same name.
					ConnRun conn = new ConnRun(This);
					conn.loading(ConnRun.X_sight_content_detail, new Object[] { list.get(position) });
				}

			}
		});

	}

	/*************************************************** 自定义方法 ***********************************************/

	public void Eticket() {
		// Binds the e-ticket layout, shows the list price and the discount price, and sends all
		// three buttons to TmpClick.
		head_icon = (ImageView) findViewById(R.id.detail_image);
		te = (TextView) findViewById(R.id.detail_sight_na);
		sort = (TextView) findViewById(R.id.detail_sort_value);
		TextView old = (TextView) findViewById(R.id.detail_old_value);
		TextView newprice = (TextView) findViewById(R.id.detail_new_value);
		ed_num = (EditText) findViewById(R.id.detail_yugu_value);

		btn1 = (Button) findViewById(R.id.detail_button1);
		btn2 = (Button) findViewById(R.id.detail_button2);
		btn3 = (Button) findViewById(R.id.detail_button3);

		listview = (ListView) findViewById(R.id.sight_detail_listview);

		Log.i("折扣价", thisSightContent.sightprice);

		old.setText(thisSightContent.sightprice);
		newprice.setText(thisSightContent.discountprice);

		btn1.setOnClickListener(new TmpClick());
		btn2.setOnClickListener(new TmpClick());
		btn3.setOnClickListener(new TmpClick());
	}

	/**
	 * Binds the booking layout, shows both prices, and sends the single booking button to
	 * TmpClick.
	 */
	private void Gold() {
		te = (TextView) findViewById(R.id.detail_gold_sight_na);
		sort = (TextView) findViewById(R.id.detail_gold_sort_value);
		head_icon = (ImageView) findViewById(R.id.detail_gold_image);

		old_pric = (TextView) findViewById(R.id.detail_gold_old_price);
		new_price = (TextView) findViewById(R.id.detail_gold_new_price);

		listview = (ListView) findViewById(R.id.sight_gold_detail_listview);

		btn4 = (Button) findViewById(R.id.detail_gold_yueding);

		old_pric.setText(thisSightContent.sightprice);
		new_price.setText(thisSightContent.discountprice);

		btn4.setOnClickListener(new TmpClick());
	}

	/**
	 * Sums each row's measured height and adds one divider per gap. For example, three rows of
	 * 50px with a 2px divider give 150 + 2*2 = 154.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// A measure spec of 0 means UNSPECIFIED, so each row reports its preferred height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			// listView.getDividerHeight()获取子项间分隔符的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);

		}
	}

	@Override
	public void Header(String back, String title, String check) {
		// Ignores the arguments and always passes fixed labels. The right button opens the map
		// only when ActivityManagers.isGoogleMapVisibility() returns true; otherwise it shows a
		// message.
		super.Header("返回", "景区详情", "地图");
		Button btn_right = (Button) findViewById(R.id.hreader_button_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/** 显示附近搜索有点的地图 **/
				if (!ActivityManagers.isGoogleMapVisibility()) {
					showText("手机不支持Add-on属性,无法加载Google地图");
				} else {
					// Request 1016 carries MAP_TYPE_SINGLE_SCENE, this sight's id, the user's position
					// and the search range.
					ConnRun conn = new ConnRun(This);
					conn.loading(ConnRun.X_scene_loader_scene_gps, new Object[]{MAP_TYPE_SINGLE_SCENE + "", getSid(), Users.lon, Users.lat, Users.getRangeInstance()});
				}

			}

		});
	}

	@Override
	public XXYY getXXYY() {
		// Reads the serializable "xxyy" extra and logs it before returning it.
		XXYY xy = (XXYY) this.getIntent().getSerializableExtra("xxyy");
		showLog("xxyy:" + xy);
		return xy;
	}

	@Override
	public String getSid() {
		// This id came from the "sid" extra while the "must" entry was being read.
		return thisSightContent.id;
	}

	@Override
	public void bookMarkThisItem(String type, String key, String value) {

		// Ignores type, key and value. After the user confirms, it sends a bookmark request with
		// sid, "1" and sname; cancelling does nothing.
		new AlertDialog.Builder(this).setMessage("您确定要收藏此景点吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				System.out.println(thisSightContent.id + "景区" + thisSightContent.name);
				ConnRun conn = new ConnRun(This);
				conn.loading(ConnRun.X_bookmark_do, new Object[] { sid, "1", sname });
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/*************************************************** 按键响应 ***********************************************/

	class TmpClick implements View.OnClickListener {
		/**
		 * Finds the clicked button by comparing references with the button fields.
		 */
		@Override
		public void onClick(View v) {

			if (v == btn1) {
				showDialog();
			}
			/****** 門票点击进入添加商品至购物车 **************/
			else if (v == btn2) { // 购物车
				// The picker opens on today's date. Choosing a date adds the tickets to the cart.
				Calendar c = Calendar.getInstance();
				DatePickerDialog dpd = new DatePickerDialog(This, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// 创建数据库存放商品
						String Year = year + "-";
						// monthOfYear starts at 0, so 1 is added; month index 0 becomes "1".
						String Mon = (monthOfYear + 1) + "-";
						String Day = dayOfMonth + "";
						times = Year + Mon + Day;
						// Reset on every selection, so the result of an earlier pick can't stop a
						// new row from being inserted.
						boo = true;
						if (ed_num.getText().length() == 0) {
							showText("请填写购票张数");
							return;
						}
						// Text that is not a whole number makes parseInt throw
						// NumberFormatException. The same happens when discountprice is not
						// numeric.
						int num = Integer.parseInt(ed_num.getText().toString());
						int dan = Integer.parseInt(thisSightContent.discountprice);
						// For example, 3 tickets at a discount price of 40 give a total of 120.
						int total = num * dan;
						mysqlite = new MySqlite(This, "Tickets.db", null, 1);
						db = mysqlite.getWritableDatabase();
						String sql = "CREATE TABLE IF NOT EXISTS shopcart(id integer primary key autoincrement, sid text not null, sname varchar(60),price integer not null, totalprice integer not null, num integer not null,atime varchar(60),pay integer not null,buy integer not null)";
						db.execSQL(sql);
						// ------开启事物 ----------------
						db.beginTransaction();
						// 验证数据库表是否为空 //
						Cursor cursor = db.rawQuery("select * from shopcart where buy = 0", null);
						// The statements commit only because setTransactionSuccessful runs before
						// endTransaction in finally; if an exception skips it, endTransaction
						// rolls them back.
						try {
							// 查询销票查询数据表
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								while (!cursor.isAfterLast()) {
									String cid = cursor.getString(cursor.getColumnIndex("sid"));
									// Every unbought row whose sid matches (ignoring case) is
									// increased. For example, a row with num 2 and totalprice 80
									// becomes num 5 and totalprice 200 after adding 3 tickets at
									// 40.
									if (cid.equalsIgnoreCase(thisSightContent.id)) {
										boo = false;
										int old_num = cursor.getInt(cursor.getColumnIndex("num"));
										old_num += num;
										int old_price = cursor.getInt(cursor.getColumnIndex("totalprice"));
										old_price += total;
										int rowId = cursor.getInt(cursor.getColumnIndex("id"));
										db.execSQL("update shopcart set num = ?,totalprice = ? where id = ?", new Object[] { old_num, old_price, rowId });

									}
									cursor.moveToNext();
								}
							}
							// A new row with pay 0 and buy 0 is inserted only when no unbought row
							// matched; an empty table also leaves boo true.
							if (boo || cursor.getCount() == 0) {
								db.execSQL("insert into shopcart (sid,sname,price,totalprice,num,atime,pay,buy) values (?,?,?,?,?,?,?,?)", new Object[] {
										thisSightContent.id, thisSightContent.name, thisSightContent.discountprice, total, num, times, 0, 0 });
							}
							// ------------结束事物----------------
							db.setTransactionSuccessful();
							Toast.makeText(This, "已加入购物车", Toast.LENGTH_LONG).show();
						} finally {
							db.endTransaction();
						}
						// -----------关闭cursor-------------
						cursor.close();
						// -----关闭数据库
						db.close();
						Log.i("db", "close");

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dpd.show();
			} else if (v == btn3) {
				// Opens the account page with classFrom "buybus": AccountInforShowActivity for a
				// signed-in user with a non-empty usename, otherwise AccountInforActivity.
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("classFrom", "buybus");
				i.putExtra("showName", "not");
				if (Users.isLandUser() && !Users.usename.equals("")) {

					i.setClass(This, AccountInforShowActivity.class);
				} else {
					i.setClass(This, AccountInforActivity.class);

				}
				startActivity(i);
			} 
			else if (v == btn4) {
				// Sends sightprice as "nowprice" and discountprice as "price", along with the ids
				// and the row at sight_index.
				Intent i = new Intent(This, AccountOrderTicActivity.class);
				i.putExtra("sid", sid);
				i = i.putExtra("sname", sname); // 预定跳转
				i.putExtra("nowprice", thisSightContent.sightprice);
				i.putExtra("price", thisSightContent.discountprice); // 填加价格到AccontOrderTicActivity里
				i.putExtra("productid", productid);
				i.putExtra("Itemcode", Itemcode);
				i.putExtra("ticket", ticket);
				i.putExtra("Comm", list.get(sight_index));
				startActivity(i);
				Log.i("sid^^", sid + "---" + ticket);
			}
		}
	}

	/*************************************************** 自定义对话框 ***********************************************/

	public void showDialog() {
		// Buys the tickets right away: it always inserts a new row with pay 1 and buy 0, without
		// merging, then opens the account page with classFrom "buyonce".
		Calendar c = Calendar.getInstance();

		DatePickerDialog dpd = new DatePickerDialog(This, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 创建数据库存放商品
				String Year = year + "-";
				String Mon = (monthOfYear + 1) + "-";
				String Day = dayOfMonth + "";
				time = Year + Mon + Day;
				Log.i("time", time);

				String number = ed_num.getText().toString();
				if (number.length() == 0) {
					showText("请填写购票张数");
					return;
				}
				int num = Integer.parseInt(number);
				int price = Integer.parseInt(thisSightContent.discountprice);
				int total = num * price;
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("classFrom", "buyonce");
				i.putExtra("showName", "not");

				mysqlite = new MySqlite(This, "Tickets.db", null, 1);
				// The table is created here as well, because this path can run before the cart
				// path has ever created it.
				db = mysqlite.getWritableDatabase();
				String sql = "CREATE TABLE IF NOT EXISTS shopcart(id integer primary key autoincrement, sid text not null, sname varchar(60),price integer not null, totalprice integer not null, num integer not null,atime varchar(60),pay integer not null,buy integer not null)";
				db.execSQL(sql);
				// ------开启事物 ----------------
				db.beginTransaction();
				try {
					db.execSQL(
							"insert into shopcart (sid,sname,price,totalprice,num,atime,pay,buy) values (?,?,?,?,?,?,?,?)",
							new Object[] { thisSightContent.id, thisSightContent.name, thisSightContent.discountprice, total, num, time, 1, 0 });
					// 设置事物标志成功
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				db.close();
				// The same sign-in test as btn3 decides which account screen opens.
				if (Users.isLandUser() && !Users.usename.equals("")) {
					i.setClass(This, AccountInforShowActivity.class);
					startActivity(i);
				} else {
					i.setClass(This, AccountInforActivity.class);
					startActivity(i);
				}
				Log.i("mylog", "跳转页面");
			}
		}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH) // 传入天数
		);
		dpd.show();// 显示DatePickerDialog组件
	}

}

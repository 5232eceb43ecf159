/*
 * Shows scenic-spot search results as a list and fetches further pages as the user scrolls.
 * onCreate reads the first page and a total count from the intent and wraps each result in a
 * one-element list, which it appends to the list from PoiResultData. It also builds a ServerProxy
 * for later pages. When the adapter draws the last row and isEnd is false, it sends a request.
 * serverDataArrived appends the returned rows on the UI thread, and the handle Handler then hides
 * or removes the loading footer. Tapping a row opens its detail through ConnRun and records the
 * spot in a local scanSight table.
 */
package com.example.tripticket.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.AppAdapter;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.example.tripticket.util.HttpImageHelper;
import com.example.tripticket.util.PoiResultData;
import com.example.tripticket.util.ServerListener;
import com.example.tripticket.util.ServerProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchSightListActivity extends BaseActivity implements ServerListener {
	public ListView listview;
	/**
	 * Each element is a one-element list holding one result. filterData points at this same list
	 * object, so rows appended here show up in the adapter.
	 */
	public List<List<SightListContent>> totalList;
	public int currentPage = 1;
	public int maxPage = 1;
	String style = null;
	TextView text_v;
	public View next_page;
	public View pre_page;
	private ServerProxy server;
	String moth;
	Button btn_pre = null;
	Boolean isUpdate = true;//是否刷新
	public String sor = "";
	String key_value = null;
	public List<SightListContent> list;
	private View loadingView;
	/**
	 * Set by serverDataArrived; once it is true, getView stops requesting pages.
	 */
	private boolean isEnd = false;
	ConnRun conn;
	public View listFooter;
	SQLiteDatabase db;
	MySqlite mysqlite;
	int total=0;
	String[] text;
	private List<List<SightListContent>> filterData;
	private SightListAdapter adapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_sight_list_layout);
		listview = (ListView) findViewById(R.id.search_sight_listview);
		text_v = (TextView) findViewById(R.id.search_sight_text);
		conn = new ConnRun(This);
		style = getIntent().getStringExtra("style");
		sor = getIntent().getStringExtra("sort");
		moth = getIntent().getStringExtra("method");
		key_value = getIntent().getStringExtra("key_value");
		String toatalstr=getIntent().getStringExtra("total");
		if(toatalstr!=null&&toatalstr.length()>0)
		{
		total=Integer.parseInt(toatalstr);
		  //求出总的页数；
          if(total>0)
          {
        	  // Ceiling division for pages of 10: a total of 25 gives (25+9)/10 = 3, and 30 gives
        	  // 3. A missing or zero total leaves maxPage at 1.
        	  maxPage=(total+9)/10;
          }
		}
		// The first page of results. The intent must carry this extra, because size() is called on
		// it directly below.
		list = getIntent().getParcelableArrayListExtra("content_list");
		// Results are appended to the list returned by PoiResultData.getData(), not to a fresh
		// list.
		totalList = PoiResultData.getData();

		adapter = new SightListAdapter(This);
		if (list.size()==0){
			listview.setVisibility(View.GONE);
			text_v.setVisibility(View.VISIBLE);
			text_v.setText("没有检索到符合您条件的景区！");
		}else{
			listview.setVisibility(View.VISIBLE);
			text_v.setVisibility(View.GONE);
		}
		// Wraps each result in its own list so that first-page rows and rows from
		// serverDataArrived have the same shape.
		for (int im = 0; im < list.size(); im++) {
			List<SightListContent> listSight = new ArrayList<SightListContent>();
			listSight.add(list.get(im));
			totalList.add(listSight);
		}

		filterData=totalList;
		loadingView = LayoutInflater.from(this).inflate(R.layout.listfooter,
				null);
		// The footer is added before setAdapter, which older ListView versions require.
		listview.addFooterView(loadingView);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		MobclickAgent.onEvent(This, "SearchList_ID");
		// A first page with fewer than 10 rows means there is no next page, so the loading footer
		// is dropped at once.
		if (list.size()<10){
			loadingView.setVisibility(View.GONE);
			listview.removeFooterView(loadingView);
		}

		// Holds the page count, the filter ids from Users and the intent's method, sort, style and
		// key; getView uses it to request more rows.
		server = new ServerProxy(maxPage,Users.user_dis_id,Users.user_pri_id,Users.user_sort_id,Users.user_tic_id,moth,sor,style,isUpdate,key_value);
		if (filterData.size() > 0) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

               
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					showLog("position", position);
					// The footer row's position equals the row count, so this check keeps a tap on
					// the footer from indexing past filterData.
					if (position < filterData.size()) {
						XXYY xy = new XXYY();
						xy.setXx(filterData.get(position).get(0).xx);
						xy.setYy(filterData.get(position).get(0).yy);
						xy.setName(filterData.get(position).get(0).name);
						// Opens the detail screen with the spot id, an XXYY holding its
						// coordinates and name, and its classify value.
						conn.loading(ConnRun.X_scene_content,new Object[] {filterData.get(position).get(0).id,xy,
								filterData.get(position).get(0).classify });
								
						// Runs on every tap; IF NOT EXISTS makes each run after the first a no-op.
						String sql = "CREATE TABLE IF NOT EXISTS scanSight(id integer primary key autoincrement, sid text not null, sname varchar(60), stype text not null,xx text not null,yy text not null)";
						setTable(sql);

						// 开启事务
						db.beginTransaction();
						try {
							// Each tap inserts a new row, so tapping the same spot twice stores it
							// twice.
							db.execSQL(
									"insert into scanSight (sid,sname,stype,xx,yy) values (?,?,?,?,?)",
									new Object[] { filterData.get(position).get(0).id,
											filterData.get(position).get(0).name,
											filterData.get(position).get(0).stype,filterData.get(position).get(0).xx,filterData.get(position).get(0).yy });
							// 设置事务处理成功，不设置会自动回滚不提交
							db.setTransactionSuccessful();
						} finally {
							// 结束事务
							db.endTransaction();
						}
						// The database is closed after each tap; the next tap reopens it through
						// setTable.
						db.close();
					}

				}
			});
      }
	}
	// 创建数据表
	public void setTable(String sql) {
		// Opens a new helper and writable database on each call, and leaves it in db for the
		// caller to use and close.
		mysqlite = new MySqlite(This, "Tickets.db", null, 1);
		db = mysqlite.getWritableDatabase();
		db.execSQL(sql);
	}
	public void Header(String backStr,String headStr,String helpStr){
		// The arguments are ignored, and the header always gets these fixed labels.
		super.Header("返回","搜索列表",  "首页");
	}
	

	public class ViewHolder {  
		TextView title; //标题  
		TextView instance;//距离 
		TextView old_price;//原价
		TextView new_price;//现价
		TextView sight_pro;	
		View image;	//景区图片
	}  


	/**
	 * Reads rows straight from the activity's filterData. getItem and getItemId return placeholder
	 * values, so callers must index filterData themselves.
	 */
	public class SightListAdapter extends AppAdapter {
		View views = null;

		// 从 context 取得该 Activity上下文，new 一个 inflater 用来 inflate 布局文件 .

		List<SightListContent> listlist;


		public SightListAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return filterData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;//满足条件的holder;
			//根据位置查找传入过来的数据，后面一条
			if (convertView == null) {
				Log.i("position", "posi" + position);
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.weight_main_list_layout, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.weight_sight_name);
				holder.instance = (TextView) convertView
						.findViewById(R.id.weight_distance_value);
				holder.old_price = (TextView) convertView
						.findViewById(R.id.weight_old_price_value);
				holder.new_price = (TextView) convertView
						.findViewById(R.id.weight_new_price_value);
				holder.sight_pro = (TextView) convertView
						.findViewById(R.id.weight_sight_pid);
				holder.image = (ImageView) convertView
						.findViewById(R.id.weight_list_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			views = convertView;
			// The adapter only reads element 0 of each wrapped row.
			listlist = filterData.get(position);
			holder.title.setText(listlist.get(0).name);
			holder.old_price.setText(listlist.get(0).sightprice);
			holder.new_price.setText(listlist.get(0).discountprice);
			holder.sight_pro.setText(listlist.get(0).addr);
			// space holds meters as a string: "2350" becomes 2.35km. A non-numeric value throws
			// NumberFormatException here.
			int space=Integer.parseInt(listlist.get(0).space);
			double spa=space/1000.0;
			holder.instance.setText(spa+"km");
			// The image handler compares msg.what against this tag.
			holder.image.setTag(position);
			final ViewHolder imageHolder = holder;
			// Created in getView on the UI thread, so handleMessage runs there and may touch the
			// view.
			Handler hand = new Handler() {
				public void handleMessage(Message msg) {
					// 行已被复用到别的位置时不设图片
					if (imageHolder.image.getTag().equals(msg.what))
						imageHolder.image.setBackgroundDrawable((Drawable) msg.obj);//是背景的话，还得改一下改成图片
					super.handleMessage(msg);
				}
			};
			// Starts one download thread for each bind; there is no caching, so a row scrolled
			// back into view downloads its icon again.
			handlerIconList(position, filterData.get(position).get(0).icon,
					hand);// 通过接口加载不同的图片
			// Drawing the last data row is the trigger for loading the next page.
			if (position == filterData.size() - 1 && isEnd != true) {
				loadingView.setVisibility(View.VISIBLE);
				server.SearchsendRequest(SearchSightListActivity.this);
			}
			return convertView;
		}

		/**
		 * 以多线程方式获取icon
		 */
		public void handlerIconList(final int position, final String url,
				final Handler imageHandle) {

			new Thread() {
				public void run() {
					// The download runs off the UI thread. The result goes back as a message whose
					// what is the row position and whose obj is the drawable.
					Bitmap headBitmap = HttpImageHelper.getBitmap(url);
					if (headBitmap != null) {
						// Rounds the corners with a radius of 6 before display. A null bitmap
						// sends no message, so the row keeps whatever background it had.
						headBitmap = ActivityManagers.toRoundCorner(headBitmap,
								6);

						Message msg = imageHandle.obtainMessage(position,
								new BitmapDrawable(This.getResources(),
										headBitmap));
						imageHandle.sendMessage(msg);
					}
				}
			}.start();
		}

	}
	
	/**
	 * Called by ServerProxy with the new rows. The rows are added on the UI thread because the
	 * adapter reads totalList there.
	 */
	public void serverDataArrived(final List lists, boolean isEnd) {
		this.isEnd = isEnd;
		Log.i("isEnd", isEnd+"");
		// 在主线程中添加数据并通知列表
		runOnUiThread(new Runnable() {
			public void run() {
				Iterator iter = lists.iterator();
				while (iter.hasNext()) {
					totalList.add((List<SightListContent>) iter.next());
				}
				adapter.notifyDataSetChanged();
			}
		});
		Message msg = new Message();
		// what 1 means more pages remain and the footer is only hidden; what 2 means the end, and
		// the footer is removed.
		if (isEnd != true) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		handle.sendMessage(msg);
	}
	/**
	 * Created when the activity is constructed, so its messages are handled on the main thread.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loadingView.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				listview.removeFooterView(loadingView);

			}
		}
	};
}

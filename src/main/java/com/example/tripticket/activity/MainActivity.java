/*
 * Shows a paged list of nearby sights, fetching the first page itself on a first run or taking it
 * from intent extras otherwise, and appending later pages as the last row comes into view. The
 * first-run path reads the search radius (from the server when none is cached), requests page one,
 * and then chains the update check, the location notice and list setup on the UI thread.
 * Background threads do all network work and hand results back through Handlers, because views may
 * only be touched on the main thread. Static state in Users (Upload, setting_range, uid, lon and
 * lat) is shared with other screens and decides which startup path runs. Sort buttons clear the
 * shared page list and reload it with a new sort code and direction, and tapping a row opens it
 * and records it in a local history table.
 */
package com.example.tripticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.handler.CommonHandler;
import com.example.tripticket.handler.MessageContent;
import com.example.tripticket.handler.MessageHandler;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.handler.SightListHandler;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.tool.DBMsgSqlite;
import com.example.tripticket.tool.MySqlite;
import com.example.tripticket.util.ConnRun;
import com.example.tripticket.util.HttpImageHelper;
import com.example.tripticket.util.HttpTool;
import com.example.tripticket.util.PingDeal;
import com.example.tripticket.util.PoiResultData;
import com.example.tripticket.util.ServerListener;
import com.example.tripticket.util.ServerProxy;
import com.example.tripticket.util.XMLParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity implements ServerListener {

    /**
     * Built once in initListView; it reads filterData directly rather than holding its own copy of
     * the rows.
     */
    public SightListAdapter adapter;        //定义的适配器

    public View pre_page;                      // 上一页

    public View next_page;                     // 下一页

    Handler SightHandler;

    Handler uphandler;                         // 版本更新提示的handler

    public View listFooter;                    // 底部

    /**
     * Direction toggle for the sort buttons: false means the next click on the same button sends
     * direction "1", true means it sends "2".
     */
    boolean isArrowDown = false;

    public List<SightListContent> list;

    SQLiteDatabase db;

    MySqlite mysqlite;
    // 进度框

    ProgressDialog dialog;

    Button btn_price;                          // 价格

    Button btn_popular;                        // 人气

    Button btn_distance;                       // 距离

    Button btn_sales;                          // 销量

    // 请求
    ConnRun conn = new ConnRun(This);
    // 当前页

    public int currentPage = 1;
    // 最大页

    public int maxPage = 1;
    // 按钮

    Button btn_pre = null;
    // 分页请求

    public ServerProxy server;
    // 页脚
    public boolean isExesitFooterView = false;

    public ListView listview;

    /**
     * One entry per row, each a single-element list; the adapter and click handler always read
     * element 0.
     */
    public List<List<SightListContent>> totalList;

    /**
     * Assigned the same list object as totalList in initListView, so clearing one clears the
     * other.
     */
    private List<List<SightListContent>> filterData;

    Boolean isUpdate = true;

    public boolean add = true;

    /**
     * Set by serverDataArrived when the pager reports no more pages; while false, binding the last
     * row requests another page.
     */
    private boolean isEnd = false;

    /**
     * Total item count reported by the server; also compared with the clicked position to skip
     * footer clicks.
     */
    int total = 0;

    String toatalstr = "";

    private View loadingView;

    /**
     * Initial sort code; "4" is the same code the distance button sets.
     */
    public String sort = "4";

    public String whatArraw = "2";

    /**
     * Runs on the main thread because it is created when the activity is constructed; what 1 hides
     * the loading footer after a page arrives, what 2 removes the footer for good once the last
     * page is in.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message loadpage) {
            if (loadpage.what == 1) {
                loadingView.setVisibility(View.GONE);

            } else if (loadpage.what == 2) {
                listview.removeFooterView(loadingView);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after setContentView; calling findViewById before it would
        // return null.
        setContentView(R.layout.range_layout);
        // 加载每个按钮
        btn_price = (Button) this.findViewById(R.id.order_btn_price);
        btn_distance = (Button) this.findViewById(R.id.order_btn_distance);
        btn_sales = (Button) this.findViewById(R.id.order_btn_sales);
        btn_popular = (Button) this.findViewById(R.id.order_btn_moods);
        // Rows from both startup paths are appended to whatever this list already holds.
        totalList = PoiResultData.getData();

        // 友盟统计
        MobclickAgent.onEventBegin(This, "Lively_ID");

        // 统计点击次数
        MobclickAgent.onEvent(this, "Main_ID");

        // Receives the first-page result from the loader thread: what 0 means the request or parse
        // threw, what 1 carries the parsed SightListHandler. Either way it marks startup as done
        // and then builds the list.
        SightHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is always created before the loader thread starts, so it exists here.
                dialog.dismiss();
                if (msg.what == 0) {
                    showText("网络不稳定，无法加载景区列表");
                } else if (msg.what == 1) {
                    SightListHandler Shandler = (SightListHandler) msg.obj;
                    list = Shandler.getList();
                    toatalstr = Shandler.getTotal();
                    System.out.println(toatalstr + "shumu");
                    if (toatalstr != null && toatalstr.length() > 0) {
                        total = Integer.parseInt(toatalstr);
                        if (total > 0) {
                            // Ceiling division at 10 items per page; for example total 25 gives
                            // (25 + 9) / 10 = 3 pages, and total 0 leaves maxPage at 1.
                            maxPage = (total + 9) / 10;
                        }
                    }
                    // 每页10条数据，sort 排序类型，whatArraw 排序方向，isUpdate 更新的标志位
                    server = new ServerProxy(maxPage, sort, "1", isUpdate);
                    
                    // Each returned sight is wrapped in its own one-item list to match the
                    // List<List<...>> shape the adapter reads.
                    for (int im = 0; im < list.size(); im++) {
                        List<SightListContent> listSight = new ArrayList<SightListContent>();
                        listSight.add(list.get(im));
                        totalList.add(listSight);
                    }
                }

                // A non-empty Upload makes later creations of this activity take the intent-extras
                // branch; the back-key exit resets it to "".
                Users.Upload = "已执行过";
                // Called only after the first page is handled, so the update prompt, the location
                // notice and the list all appear after the progress dialog closes.
                doAppUpdate();
                doGpsDialog();
                initListView();
            }
        };
        // 在未更新之前
        if (Users.Upload.length() == 0) {
            // Empty Upload marks the first run since launch or since the last confirmed exit, so
            // the first page is fetched here rather than passed in.
            dialog = this.getDialogShow("正在努力加载内容，请稍后。。。");
//开辟一个线程
            new Thread() {
                public void run() {
                    try {
                        String defalut_range;
                        // With no cached radius, the user's range setting is fetched first and
                        // cached in Users so later requests skip this round trip.
                        if (Users.setting_range.equals("")) {
                        	//判断是否设置搜索半径 并赋值
                            CommonHandler commenHandler_range = new CommonHandler(
                                    new String[] { "uid", "tset", "rangeid",
                                            "range", "url" }, "response");
                            String request_range = PingDeal
                                    .pingSettingGetTotalSetting(Users.uid,
                                            Users.pid, Users.cPid);
                            HashMap<String, String> paras_range = new HashMap<String, String>();
                            paras_range.put("xml", request_range);
                            String in_range = HttpTool.getString(
                                    "http://m.tourapp.example/TourismServer1/setting.do",
                                    paras_range, 1);
                            XMLParser.parse(in_range, commenHandler_range);
                            // Takes the first response element only; an empty response throws here
                            // and ends up as message 0.
                            defalut_range = commenHandler_range.getList()
                                    .get(0).map.get("range");
                            Users.setting_range = defalut_range;
                            Users.setting_range_id = commenHandler_range
                                    .getList().get(0).map.get("rangeid");
                        } else {
                            defalut_range = Users.setting_range;
                        }
                        // Strips the unit so the request gets a bare number, for example "5km"
                        // becomes "5".
                        defalut_range = defalut_range.replace("km", "");// 去除"km"
                        // 景区列表

                        SightListHandler xml_handler = new SightListHandler();
                        // Asks for page "1" with "10" items per page under sort code "4", centred
                        // on the user's stored coordinates.
                        String request = PingDeal.pingSightList("4", null,
                                Users.lon, Users.lat, defalut_range, "1",
                                Users.uid, Users.pid, Users.cPid, "10", "1");
                        HashMap<String, String> paras = new HashMap<String, String>();
                        paras.put("xml", request);
                        String in = HttpTool.getString(xml_handler.getUrl(),
                                paras, 1);
                        // 解析
                        XMLParser.parse(in, xml_handler);
                        // The parsed handler goes to the main thread as the message object, since
                        // views can't be updated from this thread.
                        SightHandler
                                .sendMessage(SightHandler
                                        .obtainMessage(1, xml_handler));
                        System.out.println("shihagvajgkldjh");
                    } catch (Exception e) {
                        // Any failure, network or parse, collapses into one "network unstable"
                        // message.
                        SightHandler.sendEmptyMessage(0);
                    }
                }
            }.start();

        } else {
            // 执行过更新
            System.out.println("可执行此段代码");
            // Reads the total under the extra key "totoal"; a missing or empty value leaves
            // maxPage at 1.
            toatalstr = getIntent().getStringExtra("totoal");
           
            // The caller must supply this extra; a null list would throw at list.size() below.
            list = getIntent().getParcelableArrayListExtra("content_list");

            if (toatalstr != null && toatalstr.length() > 0) {
                total = Integer.parseInt(toatalstr);
                if (total > 0) {
                    maxPage = (total + 9) / 10;
                }
            }
            // Unlike the first-run path, which passes "1", this pager is built with the current
            // whatArraw.
            server = new ServerProxy(maxPage, sort, whatArraw, isUpdate);
            // 向数组中添加数据
            for (int im = 0; im < list.size(); im++) {

                List<SightListContent> listSight = new ArrayList<SightListContent>();
                listSight.add(list.get(im));
                totalList.add(listSight);
            }
            // 初始化列表
            initListView();

        }

        // One shared listener serves all four sort buttons and tells them apart by reference.
        TmpOnClickListener tmp = new TmpOnClickListener();
        // 加触发事件
        btn_popular.setOnClickListener(tmp);
        btn_price.setOnClickListener(tmp);
        btn_distance.setOnClickListener(tmp);
        btn_sales.setOnClickListener(tmp);

        // Counts server messages not yet stored locally and offers to open them; what 0 (failure)
        // is ignored.
        final Handler MsgHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {

                } else if (msg.what == 1) {
                    MessageHandler messageHandler = (MessageHandler) msg.obj;
                    List<MessageContent> msgList = messageHandler.getMsgList();
                    // A null cursor from getMsg is counted as unread; for example 5 returned ids
                    // with 2 already stored gives count 3 and the prompt "有 3 条未读消息".
                    int count = 0;
                    if (msgList.size() > 0) {
                        DBMsgSqlite msgSqlite = new DBMsgSqlite(This, "msg");
                        msgSqlite.open();
                        for (int i = 0; i < msgList.size(); i++) {
                            String id = msgList.get(i).id;
                            showLog("id", id);
                            Cursor cursor = msgSqlite.getMsg(id);
                            if (cursor == null) {
                                count++;
                            } else {
                                // Known messages only need their cursor closed so it doesn't leak.
                                cursor.close();
                                continue;
                            }
                        }
                        msgSqlite.close();
                        showLog("count", count);
                        // No dialog is shown when every returned message is already stored
                        // locally.
                        if (count > 0) {
                            new AlertDialog.Builder(This)
                                    .setMessage("有 " + count + " 条未读消息, 是否查看?")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(
                                                        DialogInterface dlg,
                                                        int sum) {

                                                    ConnRun conn = new ConnRun(
                                                            This);
                                                    conn.loading(
                                                            3001,
                                                            new Object[] { "1" });

                                                }
                                            })
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(
                                                        DialogInterface dlg,
                                                        int sum) {
                                                }
                                            }).show();
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        // 开启一个线程
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs alongside the sight-list load on every creation, whichever startup path
                    // was taken.
                    MessageHandler messageHandler = new MessageHandler();
                    String request = PingDeal.pingMessageList("1", Users.uid,
                            Users.pid, "1", "1000", "1", Users.lon, Users.lat,
                            "1");
                    HashMap<String, String> paras = new HashMap<String, String>();
                    paras.put("xml", request);
                    String in = HttpTool.getString(messageHandler.getUrl(),
                            paras, 1);
                    XMLParser.parse(in, messageHandler);
                    MsgHandler.sendMessage(MsgHandler
                            .obtainMessage(1, messageHandler));
                } catch (Exception e) {
                    MsgHandler.sendEmptyMessage(0);
                }
            }
        }.start();

    }

    /**
     * 列表视图
     */
    public void initListView() {
        listview = (ListView) findViewById(R.id.range_listview);

        loadingView = LayoutInflater.from(this).inflate(
                R.layout.listfooter, null);//加载加载数据的布局
        // The footer is added before setAdapter so that older platform versions, which need
        // footers added first, still show it.
        listview.addFooterView(loadingView);
        // Aliases the shared list instead of copying it, so pages appended to totalList appear in
        // the adapter at once.
        filterData = totalList;
        adapter = new SightListAdapter(this);
        adapter.notifyDataSetChanged();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Opens the tapped sight and then records it in the local scanSight history table.
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                System.out.println(position);
                // 点击的是页脚时不处理
                if (position == total || position >= filterData.size()) {

                } else {
                    XXYY xy = new XXYY();

                    xy.setXx(filterData.get(position).get(0).xx);
                    xy.setYy(filterData.get(position).get(0).yy);
                    xy.setName(filterData.get(position).get(0).name);
                    System.out.println("首页 票务种类"
                            + filterData.get(position).get(0).classify);
                    // Passes the sight id, its coordinates and name in an XXYY, and its ticket
                    // classification.
                    conn.loading(
                            1011,
                            new Object[] { filterData.get(position).get(0).id,
                                    xy,
                                    filterData.get(position).get(0).classify });
                    String sql = "CREATE TABLE IF NOT EXISTS scanSight("
                            + "id integer primary key autoincrement, "
                            + "sid text not null, "
                            + "sname varchar(60), "
                            + "stype text not null,"
                            + "xx text not null,"
                            + "yy text not null)";
                    // Opens a fresh helper and writable database on each click and creates the
                    // table if it is missing; db is only valid after this call.
                    setTable(sql);
                    // The trim and the insert run in one transaction, so a failure leaves the
                    // history table unchanged.
                    db.beginTransaction();
                    try {
                        Cursor cursor = db.rawQuery("select * from scanSight",
                                null);
                        System.out.println(cursor.getCount() + "");
                        // Caps history at 30 rows: at 30 or more, the row the cursor returns first
                        // is deleted before the new one goes in, so the count stays at 30.
                        if (cursor.getCount() == 30
                                || cursor.getCount() > 30) {
                            cursor.moveToFirst();
                            int sight_id = cursor.getInt(cursor
                                    .getColumnIndex("id"));
                            System.out.println(sight_id);
                            db.execSQL("delete from scanSight where id = ?",
                                    new Object[] { sight_id });
                        }
                        cursor.close();

                        db.execSQL(
                                "insert into scanSight (sid,sname,stype,xx,yy) values (?,?,?,?,?)",
                                new Object[] { filterData.get(position).get(0).id,


                                        filterData.get(position).get(0).name,
                                        filterData.get(position).get(0).stype,

                                		filterData.get(position).get(0).xx,
                                		filterData.get(position).get(0).yy });

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    // The connection opened by setTable is closed after each click; the next click
                    // opens a new one.
                    db.close();

                }
            }

        });

    }

    @Override
    public void Header(String back, String title, String check) {
        // Ignores the passed texts and always sets the same left, title and right labels.
        super.Header("筛选", "首页", "地图");

        Button btn_left = (Button) findViewById(R.id.header_button_left);
        Button btn_right = (Button) findViewById(R.id.hreader_button_right);

        // 筛选的 点击事件
        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityManagers.startActivity(MainActivity.this,
                        RetrieveActivity.class);
            }
        });
        // 地图的 点击事件
        btn_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The map screen needs the Google Maps add-on, so without it only a notice is
                // shown.
                if (!ActivityManagers.isGoogleMapVisibility()) {
                    showText("手机不支持Add-on属性,无法加载Google地图");
                    return;
                }
                ConnRun conn = new ConnRun(This);
                conn.loading(ConnRun.X_scene_loader_scene_gps,
                        new Object[] { mapType + "", getSid(), Users.lon,
                                Users.lat, Users.getRangeInstance() });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and asks for confirmation instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要退出?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg,
                                        int sum) {
                                    // Clears the shared startup state so the next launch takes the
                                    // first-run path and fetches location and list again.
                                    Users.setDoneLocation(false);
                                    Users.currentCity = "";
                                    Users.Upload = "";
                                    MobclickAgent.onEventEnd(This,
                                            "Lively_ID");
                                    finish();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg,
                                        int sum) {
                                }
                            }).show();
            // Returning true stops the default back handling, which would otherwise finish the
            // activity before the dialog is answered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查版本更新
     */
    public void doAppUpdate() {
        // what 1 carries the update info from doAppUpdateUrl; what -1 means no prompt is needed
        // and does nothing.
        uphandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                } else if (msg.what == 1) {
                    CommonContent content = (CommonContent) msg.obj;
                    final String update_url = content.map.get("url");
                    String update_info = content.map.get("info");
                    String update_version = content.map.get("version");
                    new AlertDialog.Builder(This)
                            .setTitle("发现新版本 " + update_version)
                            .setMessage(update_info)
                            .setPositiveButton("稍后再说",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dlg, int sum) {
                                        }
                                    })
                            .setNegativeButton("立即去更新",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dlg, int sum) {
                                            try {
                                                // Opens the server-given update URL with ACTION_VIEW
                                                // so another app handles the download; a bad URL or
                                                // no matching activity is reported through
                                                // showError.
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                Uri content_url = Uri
                                                        .parse(update_url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                showError(e);

                                            }
                                        }
                                    }).show();
                }
            }
        };
        // 先有handler再开线程
        doAppUpdateUrl();

    }

    /**
     * 表
     * 
     * @param sql
     */
    public void setTable(String sql) {
        // Each call builds a new helper for Tickets.db at schema version 1 and replaces db, then
        // runs the given statement.
        mysqlite = new MySqlite(This, "Tickets.db", null, 1);
        db = mysqlite.getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * Caches each row's views in the row's tag so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        TextView title;

        TextView instance;

        TextView new_price;

        TextView old_price;

        TextView sight_pro;

        View image;
    }

    /**
     * 分页数据返回
     */
    @Override
    public void serverDataArrived(final List data, boolean isEnd) {

        // Saved before the UI update, so a getView run on the main thread afterwards sees the new
        // end state.
        this.isEnd = isEnd;

        Log.i("isEnd", isEnd + "");
        // 在主线程中添加数据并通知列表
        runOnUiThread(new Runnable() {
            public void run() {
                for (Iterator iter = data.iterator(); iter.hasNext();) {

                    totalList.add((List<SightListContent>) iter.next());

                }
                adapter.notifyDataSetChanged();
            }
        });
        Message msg = new Message();
        // Not at the end: hide the loading view but keep the footer for the next page; at the end:
        // remove the footer entirely.
        if (!isEnd) {

            msg.what = 1;
        } else {
            msg.what = 2;

        }
        Log.i("localMessage", msg.what + "");
        handle.sendMessage(msg);

    }

    // 检查更新
    public void doAppUpdateUrl() {
        new Thread() {
            public void run() {
                try {
                    CommonHandler systemUpdateHandler = new CommonHandler(
                            new String[] { "state", "url", "version", "info" },
                            "response");
                    // Sends a fixed client version string and no user details, and reads state,
                    // url, version and info from the reply.
                    String systemUpdateRequest = PingDeal
                            .pingSettingSystemUpdate("null", "null", "null",
                                    "2.4a");
                    HashMap<String, String> parassystemUpdate = new HashMap<String, String>();
                    parassystemUpdate.put("xml", systemUpdateRequest);
                    String in_systemUpdate = HttpTool
                            .getString(
                                    "http://m.tourapp.example/TourismServer1/setting.do",
                                    parassystemUpdate, 1);
                    XMLParser.parse(in_systemUpdate, systemUpdateHandler);
                    List<CommonContent> list = systemUpdateHandler.getList();
                    if (list.size() > 0) {
                        CommonContent content = list.get(0);
                        String version = content.map.get("version");
                        String url = content.map.get("url");
                        // The reply's URL is cached as the share link even when no update is
                        // offered.
                        if (url != null) {
                            Users.shareUrl = url;
                        }
                        // Prompts only when the server version differs from the hard-coded one and
                        // a user id is set; returning skips the -1 message below.
                        if (!"3.022".equals(version)
                                && !Users.uid.equals("")) {
                            uphandler.sendMessage(uphandler.obtainMessage(1,
                                    content));
                            return;
                        }
                    }
                } catch (Exception e) {
                    showError(e);
                }
                // Reached when no update is offered or the check failed; like the prompt, the
                // message is only sent when a user id is set.
                if (!Users.uid.equals("")) {
                    uphandler.sendEmptyMessage(-1);
                }
            }
        }.start();

    }

    /**
     * 位置
     */
    private void doGpsDialog() {
        // Location failure is found by the suffix of the address text set elsewhere.
        if (Users.address.endsWith("定位失败！")) {
            // The dialog asking to enable GPS is shown only when the caller did not pass
            // isGPS=true; otherwise the failure text is just shown as a toast-style message.
            if (!getIntent().getBooleanExtra("isGPS", false)) {
                new AlertDialog.Builder(This)
                        .setTitle("提示")
                        .setMessage("无法定位当前位置，请打开GPS定位设置！！！")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dlg,
                                            int sum) {
                                    }
                                }).show();
            } else {
                showText(Users.address);
            }
        } else {
            showText(Users.address);
            // Marks that a position was found.
            Users.hasGPS = "0";
        }
    }

    /** 景区列表 **/
    public class SightListAdapter extends AppAdapter {

        List<SightListContent> listlist; // 主要的数据

        View views = null;

        int sort = -1;

        List<List<SightListContent>> fila;

        /**
         * The constructor used by this activity; it sets only the inflater, and rows come from the
         * outer filterData.
         */
        public SightListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public SightListAdapter(Context context,
                List<List<SightListContent>> list, int sort) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.fila = list;
            this.sort = sort;
        }

        @Override
        public int getCount() {

            // Counts the outer filterData, so clearing it on a sort change empties the list at the
            // next notify.
            return filterData.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final ViewHolder holder;
            // New rows are inflated and given a holder; recycled rows reuse the holder stored in
            // their tag.
            if (convertView == null) {
                Log.i("position", "posi" + position);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.weight_main_list_layout,
                        null);

                // 标题域初始化
                holder.title = (TextView) convertView
                        .findViewById(R.id.weight_sight_name);
                // 实际距离
                holder.instance = (TextView) convertView
                        .findViewById(R.id.weight_distance_value);
                // 老的价格
                holder.old_price = (TextView) convertView
                        .findViewById(R.id.weight_old_price_value);
                //  新的价格
                holder.new_price = (TextView) convertView
                        .findViewById(R.id.weight_new_price_value);
                // 项目
                holder.sight_pro = (TextView) convertView
                        .findViewById(R.id.weight_sight_pid);
                // 图片的布局 
                holder.image = (ImageView) convertView.findViewById(R.id.weight_list_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            views = convertView;
            listlist = filterData.get(position);
            // 设置标题
            holder.title.setText(listlist.get(0).name);
            holder.old_price.setText(listlist.get(0).sightprice);
            holder.new_price.setText(listlist.get(0).discountprice);
            //地点
            holder.sight_pro.setText(listlist.get(0).addr);
            //距离，单位米
            int space = Integer.parseInt(listlist.get(0).space);
            double spa = space / 1000.0;
            holder.instance.setText(spa + "km");

            // The position is stored as the image view's tag so a late download can be checked
            // against the row's current position.
            holder.image.setTag(position);
            Handler hand = new Handler() {
                public void handleMessage(Message msg) {
                    // 行已被复用到别的位置时不设图片
                    if (holder.image.getTag().equals(msg.what)) {
                        holder.image.setBackgroundDrawable((Drawable) msg.obj);
                    }
                    super.handleMessage(msg);
                }
            };
            // Starts one download thread per bind, including rebinds while scrolling.
            handlerIconList(position, filterData.get(position).get(0).icon,
                    hand);

            // Binding the last data row while more pages remain shows the loading footer and asks
            // the pager for the next page, which comes back through serverDataArrived.
            if (position == filterData.size() - 1 && !isEnd) {
                loadingView.setVisibility(View.VISIBLE);
                server.sendRequest(MainActivity.this);
            }

            return convertView;
        }

        public void handlerIconList(final int position, final String url,
                final Handler imageHandle) {
            new Thread() {
                public void run() {
                    // A null bitmap sends no message, so the row keeps its current background.
                    Bitmap headBitmap = HttpImageHelper.getBitmap(url);
                    if (headBitmap != null) {
                        // Rounds the corners with radius 6 before wrapping the bitmap as a
                        // drawable.
                        headBitmap = ActivityManagers.toRoundCorner(headBitmap,
                                6);
                        // Uses the position as the message code, which the handler in getView
                        // compares with the view's tag.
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
     * 监听方式
     */
    private class TmpOnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps each button to its sort code: popularity "1", distance "4", sales "7", price
            // "6".
            if (v == btn_popular) {
                sort = "1";
            } else if (v == btn_distance) {
                sort = "4";
            } else if (v == btn_sales) {
                sort = "7";
            } else if (v == btn_price) {
                sort = "6";
            }
            // Switching to a different button resets the toggle, so the first click on a new
            // button always sends direction "1".
            if (btn_pre != v) {
                isArrowDown = false;
            }
            // 重新排序后列表重新分页到底
            isEnd = false;
            // The footer is removed once the last page arrives, so it is put back before a fresh
            // paged load starts.
            if (listview.getFooterViewsCount() == 0) {
                listview.addFooterView(loadingView);
            }

            // Both branches clear the shared list, request page "1" with the new sort and
            // direction, and set the button's icon; they differ only in the direction code, the
            // icon and the toggle's next value.
            if (isArrowDown) {
                whatArraw = "2";
                filterData.clear();
                conn.loading(ConnRun.X_range_list,
                        new Object[] { sort, whatArraw, isUpdate, "1" });
                adapter.notifyDataSetChanged();
                if (sort.equals("1")) {
                    btn_popular.setBackgroundResource(R.drawable.renqi_down);
                } else if (sort.equals("4")) {
                    btn_distance.setBackgroundResource(R.drawable.distan_down);
                } else if (sort.equals("7")) {
                    btn_sales.setBackgroundResource(R.drawable.sales_down);
                } else if (sort.equals("6")) {
                    btn_price.setBackgroundResource(R.drawable.price_down);
                }
                isArrowDown = false;
            } else {
                whatArraw = "1";
                filterData.clear();
                conn.loading(ConnRun.X_range_list,
                        new Object[] { sort, whatArraw, isUpdate, "1" });
                adapter.notifyDataSetChanged();
                if (sort.equals("1")) {
                    btn_popular.setBackgroundResource(R.drawable.renqi_up);
                } else if (sort.equals("4")) {
                    btn_distance.setBackgroundResource(R.drawable.distan_up);
                } else if (sort.equals("7")) {
                    btn_sales.setBackgroundResource(R.drawable.sales_up);
                } else if (sort.equals("6")) {
                    btn_price.setBackgroundResource(R.drawable.price_up);
                }
                isArrowDown = true;
            }
            // Kept so the next click can tell whether the same button was pressed again.
            btn_pre = (Button) v;
        }
    }

    
}

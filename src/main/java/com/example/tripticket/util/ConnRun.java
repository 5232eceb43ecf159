/*
 * Sends the app's server requests and turns each reply into a screen change or a short on-screen
 * text. A caller builds one ConnRun for its BaseActivity and calls loading with a request code
 * plus an argument array. loading shows a progress dialog and starts a background thread, which
 * picks a do* method by the code. That method builds an XML request with PingDeal, posts it with
 * HttpTool, parses the reply into a handler object and wraps the result in a Message. The finally
 * block always hands that Message to the main-thread Handler, which dismisses the dialog and then
 * starts the Intent it carries, or reads the reply's "state" value to show text, update the static
 * Users fields, write preferences, finish the activity or chain another loading call.
 */
package com.example.tripticket.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.tripticket.activity.AccountActivity;
import com.example.tripticket.activity.AccountCheakActivity;
import com.example.tripticket.activity.AccountInformationActivity;
import com.example.tripticket.activity.AccountSetActivity;
import com.example.tripticket.activity.AccountSetDisActivity;
import com.example.tripticket.activity.AppWebActivity;
import com.example.tripticket.activity.BookmarkActivity;
import com.example.tripticket.activity.DetailedPageActivity;
import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.MessageActivity;
import com.example.tripticket.activity.MessageContentActivity;
import com.example.tripticket.activity.MoreQueryOftenTelActivity;
import com.example.tripticket.activity.MoreQueryOftenTelListActivity;
import com.example.tripticket.activity.MoreTelQueryActivity;
import com.example.tripticket.activity.ProvinceUtilListActivity;
import com.example.tripticket.activity.RetrieveActivity;
import com.example.tripticket.activity.SearchSightListActivity;
import com.example.tripticket.activity.SetFeedBackActivity;
import com.example.tripticket.activity.SetNotePushTimeActivity;
import com.example.tripticket.activity.SettingSystemUpdateActivity;
import com.example.tripticket.activity.SightCommentActivity;
import com.example.tripticket.activity.SightSortActivity;
import com.example.tripticket.activity.TicketSortActivity;
import com.example.tripticket.activity.UploadMainActivity;
import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.google.GoogleMapActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.handler.CommonHandler;
import com.example.tripticket.handler.MessageHandler;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.handler.SightListHandler;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.tool.MySqlite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance belongs to one activity. The dialog field is replaced on every loading call, so
 * when calls overlap the handler dismisses whichever dialog was created last.
 */
public class ConnRun {
	/**
	 * Activity used to build Intents, show text, start activities and finish. Several handler
	 * branches cast it to a specific subclass, so each request code must be issued from the
	 * activity type its branch expects; from any other type the cast throws on the main thread.
	 */
	private BaseActivity context;
	/**
	 * Sent as the "mapType" extra by doMapSearchPointCircum; defaults to MAP_TYPE_RANGE.
	 */
	protected int mapType=MAP_TYPE_RANGE;
	/**
	 * Set by loading for every context except UploadMainActivity, and the handler skips dismissal
	 * for that same type, so the two checks must stay in step.
	 */
	private Dialog dialog;
	/**
	 * Public request codes passed to loading as its first argument; each selects one case in the
	 * background thread's switch, and a code with no case falls to default.
	 */
	public final static int X_province_city = 1002;
	public final static int X_city_province = 1001;
	public final static int X_scene_content=1011;
	public final static int X_sight_content_detail=1012;
	public final static int X_scene_loader_scene_gps=1016;
	public final  static int X_user_register_tmp_user=600;
	public final  static int X_user_register_land_user=601;
	public final  static int X_user_login=602;
	public final  static int X_user_message_issued=603;
	public final  static int X_user_register_enroll=604;
	public final  static int X_user_register_check=605;
	public final  static int X_user_complete_information=606;
//////////////////////////首页信息的请求标志///////////////////////////////
	public final static int  X_range_list=1030;
/////////////////////设置部分的的请求标志/////////////////////////
	public final static int X_setting_total=	1090;
	public final static int X_setting_range_list=	1092;
	/**
	 * Not a request code: only used as the default map type value sent to the map screen.
	 */
	public final static int MAP_TYPE_RANGE=121;
	public final static int X_setting_range_set=	1093;
	public final static int X_setting_system_update=	1094;
	public final static int X_setting_dispatch_notetime_list=	1095;
	public final static int X_setting_dispatch_note_set=1096;
	///////////////////详情部分的////////////////
	public final static int X_buyer_information=6002;
	public final static int X_save_buybus= 6001;
	public final static int X_gole_issused = 6007;
	public final static int X_order_goods= 6003;
	public final static int X_buy_goods= 6004;
	////////////////////搜索的请求标志/////////////////
	public final static int X_search_sight_list= 1101;
	public final static int X_search_key= 1102;
	public final static int X_search_ticket= 1103;
	public final static int X_search_sight=1104;
	public final static int X_search=1110;
	///////////////////评论的请求标志///////////////
	public final static int X_user_comment= 2001;// 点击评论后的请求标志（发送请求用户的评论数据）。
	public final static int X_user_comment_list= 2002;// 获得评论列表的请求标志。
	public final static int X_bookmark_do= 2003;//收藏规划点
	
	public final static int X_bookmark_list= 2004;//收藏列表
	
	public final static int X_more_soft_opinion= 2005;//意见反馈
	///////////////底部信息////////////////消息请求标志
	public final static int X_footer_msg= 3001;
	public final static int X_footer_msg_delete= 3002;
	public final static int X_footer_msg_details= 3003;
	//////////////////////////////更多部分
	public final static int X_query_tel= 7001;//号码归属地查询。
	public final static int X_more_query_often_tel_list= 7002;//常用电话信息列表。
	public final static int X_more_help_center= 7003;//帮助中心。
	public final static int X_more_query_often_tel= 7004;//常用电话详情。
	/**
	 * Shows the dialog at once with an empty title. Because it is cancelable, the user can close
	 * it with the back key, but the request thread keeps running and its reply is still handled.
	 */
	private ProgressDialog getDialogShow(String msg){
		ProgressDialog dialog=ProgressDialog.show(context, "",msg);
		dialog.setCancelable(true);
		return dialog;
		
	}
	/**
	 * Default loading text used by every loading call.
	 */
	private ProgressDialog getDialogShow(){
		return getDialogShow("加载中...");
		
	}
	/////////////////////////////////错误信息的标记////////////
	private final static int HANDLER_SUCCESS=100000;//成功的标志
	private final static int HANDLER_E_conn_faild=100001;//连接失败
	private final static int HANDLER_E_parse_faild=100002;//解析失败
	private final static int HANDLER_REGISTER_TMP_USER=100003;//游客注册成功
	private final static int HANDLER_REGISTER_LAND_USER=100004;//注册界面注册成功
	private final static int HANDLER_MESSAGE_ISSUED=100005;//下发短信
	private final static int HANDLER_CHECK = 100006;
	private final static int HANDLER_PROOF_LONGLAT = 100007;
	private final static int HANDLER_COMPLETE_INFORMATION = 100008;
	private final static int HANDLER_SIGNIN = 100009;
	/**
	 * Reply code for list screens opened with startActivityForResult, where the request code comes
	 * from the reply itself.
	 */
	private final static int HANDLER_SUCCE = 100010;//跳转到下一个页面
	
	private final static int HANDLER_MESSAGE_DELETE = 300001;//删除消息成功
	/////////////////设置
	private final static int HANDLER_SETTING_RANGE_SET = 100011;//距离设置成功
	private final static int HANDLER_SETTING_DISPATCH_NOTE_SET = 100015;//短信提醒设置
	
	private final static int  HANDLER_SCENE_UPDATE=100013;
	///////////////////////详情///收藏//////
	private final static int  HANDLER_BOOKMARKDO = 200002;
	private final static int  HANDLER_COMMENT = 200001;
	
	private final static int HANDLER_MORE_TEL_QUERY = 700001;
	private final static int HANDLER_OPINION = 200003;
	
	///////////金币购票///////////////
	private final static int HANDLER_GOLD_ISSUED=600007;
	private final static int HANDLER_SHOPPING = 600001;
	private final static int HANDLER_BUYINFORMATION = 600002;
	private final static int HANDLER_ORDER = 600003;
	private final static int HANDLER_PAY_FOR_GOODS = 600004;
	/**
	 * Matches no branch in handleMessage, so handling it only dismisses the dialog;
	 * doSettingSystemUpdate uses it after it has shown its own alert.
	 */
	private final static int HANDLER_NOTHING = 100020;
	
	private final static int HANDLER_SEARCH_UPDATE = 100030;
	private final static int  HANDLER_SS=100018;
	private final static int  HANDLER_SU=100040;
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * ConnRun. ConnRun must therefore be created on the main thread for handleMessage to be able
	 * to touch views and start activities.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Dismissal comes before the branch on msg.what, so every reply, failure codes and
			// unmatched codes included, closes the dialog.
			if(!(context instanceof UploadMainActivity)){
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
			}
			// msg.obj is a ready Intent built by a do* method. After launching, UploadMainActivity
			// finishes, so that screen does not stay in the back stack.
			if(msg.what==HANDLER_SUCCESS){
				Intent intent=(Intent) msg.obj;
				context.startActivity(intent);
				if(context instanceof UploadMainActivity){
					context.finish();
				}
			}else if(msg.what==HANDLER_SUCCE){
				Intent intent=(Intent) msg.obj;
				List<CommonContent> list = intent.getParcelableArrayListExtra("content_list");
				int resultID = Integer.parseInt(list.get(0).map.get("resultID"));
				System.out.println(resultID + "");
				context.startActivityForResult(intent, resultID);
			}else if(msg.what==HANDLER_SU){
				Intent intent=(Intent) msg.obj;
				context.startActivityForResult(intent, 1);
			}else if(msg.what==HANDLER_E_conn_faild){
				context.showText("连接失败");
			}else if(msg.what==HANDLER_E_parse_faild){
				context.showText("数据解析失败");
			}else if(msg.what==HANDLER_REGISTER_TMP_USER){
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				String tmpUserId=commenHandler.getList().get(0).map.get("uid");
				String tmpPassword=commenHandler.getList().get(0).map.get("password");
				Users.tmpId=tmpUserId;
				Users.uid=tmpUserId;
				Users.tmpPd=tmpPassword;
				Log.i("mylog", "tmpId: "+tmpUserId);
				System.out.println("产品ID"+Users.uid);
				Users.setTmpUser(true);
				
			}else if(msg.what==HANDLER_REGISTER_LAND_USER){
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				String state=commenHandler.getList().get(0).map.get("state");
				if("1002".equalsIgnoreCase(state)){//用户名已被使用
					context.showText("用户名已被使用!");
				}else if("9999".equalsIgnoreCase(state)){//未知错误
					context.showText("未知错误!");
				}else if("1001".equalsIgnoreCase(state)){//成功
					ActivityManagers.startActivity(context, AccountCheakActivity.class);
			 		Users.usename=commenHandler.getList().get(0).map.get("initial_username");
			 		Users.usepass=commenHandler.getList().get(0).map.get("initial_userpass");
			 		System.out.println("注册成功时的"+Users.usename);
					context.finish();
				}
			}else if(msg.what==HANDLER_MESSAGE_ISSUED){
				CommonHandler common=(CommonHandler) msg.obj;
		 		String state=common.getList().get(0).map.get("state");
		 		String uid=common.getList().get(0).map.get("uid");
		 		Users.uid=uid;
		 		if("1002".equalsIgnoreCase(state)){
		 			context.showText("短信下发失败，请重新请求下发短信");
		 		}else if("1003".equalsIgnoreCase(state)){
		 			context.showText("此手机号码已经被注册过，请更换手机号重新注册！");
		 			
		 		}else if("1001".equalsIgnoreCase(state)){
		 			context.showText("正在下发短信，请注意查收！");
		 		}
			}else if(msg.what==HANDLER_CHECK){
				CommonHandler common=(CommonHandler) msg.obj;
				String state=common.getList().get(0).map.get("state");
				if("1002".equalsIgnoreCase(state)){
		 			context.showText("验证失败");
		 		}else if("1003".equalsIgnoreCase(state)){
		 			context.showText("超时，请重新请求下发验证短信");
		 		}else if("1001".equalsIgnoreCase(state)){
		 			Users.usephone = common.getList().get(0).map.get("phone");
		 			AlertDialog.Builder b = new AlertDialog.Builder(context);
					b.setMessage("是否完善用户信息？").setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityManagers.startActivity(context, AccountInformationActivity.class);
							context.finish();
							
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.showText("注册成功，请重新登录！");
							context.finish();
							
						}
					}).show();
		 		}
			}else if (msg.what == HANDLER_SIGNIN) {
				CommonHandler common=(CommonHandler) msg.obj;
				String state=common.getList().get(0).map.get("state");
				if("1003".equalsIgnoreCase(state)){
 					Users.uid = common.getList().get(0).map.get("uid");
 					Users.usename = common.getList().get(0).map.get("nickname");
 					Users.usephone = common.getList().get(0).map.get("phonenum");
 					// valueOfPrefs is called before context.editor is used, as in every other
 					// branch that writes preferences. "user_name" stores the name the user typed,
 					// copied into the reply by doUserSignIn, not the nickname the server returned.
 					context.valueOfPrefs();
 					context.editor.putString("uid", Users.uid);
 					context.editor.putBoolean("isLandUser", true);
		 			
		 			
		 			String copy_username = common.getList().get(0).map.get("copy_username");
		 			String copy_phone = common.getList().get(0).map.get("phonenum");
		 			
		 			context.editor.putString("user_name", copy_username);
		 			context.editor.putString("user_phone", copy_phone);
		 			
		 			context.editor.commit();
		 			
		 			
		 			// Opens the local database "Tickets.db" at schema version 1 and creates the
		 			// user table if it is missing, so the lookup and insert below also work on the
		 			// first login.
		 			MySqlite helper = new MySqlite(context, "Tickets.db", null, 1);
					SQLiteDatabase db = helper.getReadableDatabase();
					db.execSQL("CREATE TABLE IF NOT EXISTS user("+
							"id integer primary key autoincrement, uid varchar(60), "+
							"name varchar(60), "+
							"phone varchar(60))");

					// Inside one transaction the code looks up a row with the same name and phone
					// and inserts only when none exists. Example: logging in twice with the same
					// name and phone gives count 0 the first time, so a row is inserted, and count
					// 1 the second time, so nothing is added. The uid is not part of the match.
					db.beginTransaction();
					Cursor cursor = null;
					try {
						cursor = db.rawQuery("select * from user where name = ? and phone =?", new String[]{copy_username, copy_phone});
						if(cursor.getCount() == 0){
							db.execSQL("insert into user (uid,name, phone) values (?,?,?)", new Object[]{Users.uid, copy_username, copy_phone});
						}
						
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}

					// The cursor and the database are closed only after endTransaction has run in
					// the finally block.
					cursor.close();
					db.close();
		 			
		 			
					
		 			// The login flag is set after the preferences and the database have been
		 			// written. The code then opens the account screen and finishes the login
		 			// screen.
		 			Users.setLandUser(true);
		 			
		 			ActivityManagers.startActivity(context, AccountActivity.class);
		 			context.showText("登录成功!");
		 			context.finish();
				
				}else if("1004".equalsIgnoreCase(state)){
					context.showText("账号有误");
				}else if("1005".equalsIgnoreCase(state)){
					context.showText("密码不正确！");
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误！");
				}
				
				
				
			}else if(msg.what==HANDLER_SCENE_UPDATE){
				// Paging refresh for MainActivity, produced when doSightList runs with isUpdate
				// true. It rebuilds the activity's ServerProxy from its current page, sort and
				// arrow fields and stores the new page as list. Each sight is then appended to
				// totalList as its own one-item list, so a page of 10 sights adds 10 entries.
				// Finally the adapter is set again.
				MainActivity rangeActivity=(MainActivity) context;
				rangeActivity.server=new ServerProxy(rangeActivity.maxPage,rangeActivity.sort,rangeActivity.whatArraw,true);
				@SuppressWarnings("unchecked")
				ArrayList<SightListContent> list=(ArrayList<SightListContent>) msg.obj;
				rangeActivity.list=list;
				for(int im=0;im<list.size();im++){
					List<SightListContent> listSight=new ArrayList<>();
					listSight.add(list.get(im));
					rangeActivity.totalList.add(listSight);
				}
				rangeActivity.listview.setAdapter(rangeActivity.adapter);
				
			}else if(msg.what==HANDLER_SEARCH_UPDATE){
			}else if(msg.what==HANDLER_COMMENT){//评论信息
				// doCommentUp sends this code only for states other than 1006, because a 1006
				// reply is turned into a refreshed comment list instead.
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				String state=commenHandler.getList().get(0).map.get("state");
				if("1006".equalsIgnoreCase(state)){
					context.showText("评论成功!");
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误!");
				}
			}else if(msg.what==HANDLER_OPINION){//意见反馈
				// On state 1001 the three input fields of SetFeedBackActivity are cleared, so this
				// request must be issued from that activity.
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				
				String state=commenHandler.getList().get(0).map.get("state");
				if("1001".equalsIgnoreCase(state)){
					SetFeedBackActivity feed = (SetFeedBackActivity) context;
					feed.ed_content.getText().clear();
					feed.ed_email.getText().clear();
					feed.ed_phone.getText().clear();
					context.showText("意见反馈成功");
				}else if("1002".equalsIgnoreCase(state)){
					context.showText("意见反馈失败，请检查后再次提交！");
				}
			}else if(msg.what==HANDLER_BOOKMARKDO){
				// The "atype" value that doBookmarkDo copied into the reply chooses the wording:
				// "2" means a removal and anything else an addition. State 1014 reports a
				// duplicate bookmark.
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				String state=commenHandler.getList().get(0).map.get("state");
				String atype=commenHandler.getList().get(0).map.get("atype");
				if("1012".equalsIgnoreCase(state)){
					if("2".equals(atype)){
						context.showText("取消收藏成功!");
					}else{
						context.showText("收藏成功!");
					}
					
				}else if("1013".equalsIgnoreCase(state)){
					if("2".equals(atype)){
						context.showText("取消收藏失败!");
					}else{
						context.showText("收藏失败!");
					}
					
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误!");
				}else if("1014".equals(state)){
					context.showText("重复收藏!");
				}
			}else if(msg.what==HANDLER_MESSAGE_DELETE){
				// On state 1001 the message detail screen finishes and the previous screen shows
				// again. Other states than 1002 show nothing.
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				String state=commenHandler.getList().get(0).map.get("state");
				if("1002".equalsIgnoreCase(state)){
					context.showText("删除消息失败");
				}else if("1001".equalsIgnoreCase(state)){
					context.finish();
				}
			}else if(msg.what==HANDLER_SETTING_RANGE_SET){
				// Requires AccountSetDisActivity, whose order field holds the chosen row before
				// the request is sent. On state 1018 every check image is hidden and only the one
				// at order is shown; for example, order 2 leaves only range_image[2] visible. The
				// row's id and name go into Users, and the name is saved as "default_range".
				// doSightList and doSearchSight later read Users.setting_range.
				AccountSetDisActivity settingActivity = (AccountSetDisActivity)context;
				CommonHandler h = (CommonHandler) msg.obj;
				String state=h.getList().get(0).map.get("state");
				if("1018".equalsIgnoreCase(state)){
					for(int i=0;i<settingActivity.range_image.length;i++){
						settingActivity.range_image[i].setVisibility(View.GONE);
					}
					settingActivity.range_image[settingActivity.order].setVisibility(View.VISIBLE);
				 	Users.setting_range_id = settingActivity.list.get(settingActivity.order).map.get("id");
					Users.setting_range = settingActivity.list.get(settingActivity.order).map.get("name");
					context.valueOfPrefs();
					context.editor.putString("default_range", Users.setting_range);
					context.editor.commit();
				}else if("1019".equalsIgnoreCase(state)){
				 	context.showText("设置失败!");
				}else if("9999".equalsIgnoreCase(state)){
				 	context.showText("未知错误!");
				}
			}else if(msg.what==HANDLER_SETTING_DISPATCH_NOTE_SET){
				// Same pattern as the range setting, on SetNotePushTimeActivity and its
				// notetime_image array. Here the chosen id and name are kept only in Users and not
				// written to preferences.
				SetNotePushTimeActivity noteTimeListActivity = (SetNotePushTimeActivity) context;
				CommonHandler h = (CommonHandler) msg.obj;
				String  state=h.getList().get(0).map.get("state");
				if("1018".equalsIgnoreCase(state)){
					for(int i=0;i<noteTimeListActivity.notetime_image.length;i++){
						noteTimeListActivity.notetime_image[i].setVisibility(View.GONE);
					}
					noteTimeListActivity.notetime_image[noteTimeListActivity.order].setVisibility(View.VISIBLE);
					Users.setting_notetime_id = noteTimeListActivity.list.get(noteTimeListActivity.order).map.get("id");
					Users.setting_notetime = noteTimeListActivity.list.get(noteTimeListActivity.order).map.get("name");
				}else if("1019".equalsIgnoreCase(state)){
					
				 	context.showText("设置失败!");
					
				}else if("9999".equalsIgnoreCase(state)){
					
				 	context.showText("未知错误!");
				}
			}else if(msg.what==HANDLER_COMPLETE_INFORMATION){
				// On state 1001 the values that doUserCompleteInformation copied into the reply
				// are saved to preferences before the screen finishes. The email is read from the
				// map key "user_email" but saved under the preference key "user_mail".
				AccountInformationActivity information = (AccountInformationActivity) context;
				CommonHandler h=(CommonHandler) msg.obj;
				String state=h.getList().get(0).map.get("state");
				
				if("1001".equalsIgnoreCase(state)){
					context.valueOfPrefs();
					context.editor.putString("user_address", h.getList().get(0).map.get("user_address"));
					context.editor.putString("user_mail", h.getList().get(0).map.get("user_email"));
					context.editor.putString("user_pos", h.getList().get(0).map.get("user_pos"));
					context.editor.commit();
				}
				
				
				if("1001".equalsIgnoreCase(state)){
					context.finish();
				}else if("1002".equalsIgnoreCase(state)){
					context.showText("未知错误，请重新填写注册内容！");
				}
				
			}else if(msg.what==HANDLER_SHOPPING){
				// Cart saved. On state 1001 the code chains an X_order_goods request with the
				// "aid" that HANDLER_BUYINFORMATION stored earlier and the "paid" from this reply.
				// If the buyer information was never saved, aid falls back to "". The chained
				// loading call opens a new progress dialog.
				CommonHandler h=(CommonHandler) msg.obj;
				String state=h.getList().get(0).map.get("state");
				if("1001".equalsIgnoreCase(state)){
					String oldaid = context.prefs.getString("aid", "");
					
					System.out.println("paid"+h.getList().get(0).map.get("paid"));
					
					loading(ConnRun.X_order_goods,new Object[]{oldaid,h.getList().get(0).map.get("paid")});
					context.showText("数据已经保存至服务器");
				}else if("1002".equalsIgnoreCase(state)){
					context.showText("购物车保存失败！");
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误！");
				}
			}else if(msg.what==HANDLER_BUYINFORMATION){
				// Buyer information saved. The name and phone that doBuyerInformation copied into
				// the reply are stored together with the server's "aid", which the cart branch
				// reads later.
				CommonHandler common = (CommonHandler) msg.obj;
				String state = common.getList().get(0).map.get("state");
				if("1001".equalsIgnoreCase(state)){
					
					String aname = common.getList().get(0).map.get("really_aname");
					String atelephone = common.getList().get(0).map.get("really_phone");
					
					context.valueOfPrefs();
					context.editor.putString("really_name", aname);
					context.editor.putString("really_phone", atelephone);
					System.out.println("aid"+common.getList().get(0).map.get("aid"));
					context.editor.putString("aid", common.getList().get(0).map.get("aid"));
					context.editor.commit();
				}else if("1002".equalsIgnoreCase(state)){
					context.showText("收货人信息保存失败！");
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误");
				}
			}else if(msg.what==HANDLER_ORDER){
				// Order created. The returned "orderid" is saved to preferences for the later
				// payment step.
				CommonHandler common = (CommonHandler) msg.obj;
				String state = common.getList().get(0).map.get("state");
				
				if("1001".equalsIgnoreCase(state)){
					context.valueOfPrefs();
					context.editor.putString("orderid", common.getList().get(0).map.get("orderid"));
					context.editor.commit();	
					context.showText("订单信息保存成功");
				}else if("1002".equalsIgnoreCase(state)){
					context.showText("订单信息保存失败！");
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误");
				}
				
				
			}else if(msg.what==HANDLER_PAY_FOR_GOODS){
				// Payment confirmed. On state 1001 the home list reloads with sort "1", order "1",
				// no in-place update and page "1", so doSightList opens MainActivity with
				// CLEAR_TOP.
				CommonHandler common = (CommonHandler) msg.obj;
				String state = common.getList().get(0).map.get("state");
				if("1001".equalsIgnoreCase(state)){
					loading(X_range_list,new Object[]{"1","1",false,"1"});
				}else if("1002".equalsIgnoreCase(state)){
					context.showText("订单信息保存失败！");
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误");
				}
			}else if(msg.what==HANDLER_MORE_TEL_QUERY){
				// Unlike the other branches, the list size is checked first, so an empty reply
				// leaves the result text unchanged instead of throwing.
				MoreTelQueryActivity moreQueryActivity=(MoreTelQueryActivity) context;
				CommonHandler commenHandler=(CommonHandler) msg.obj;
				if(commenHandler.getList().size()>0){
					moreQueryActivity.tv_phone_result.setText(commenHandler.getList().get(0).map.get("gsd"));
				}
			}else if(msg.what==HANDLER_GOLD_ISSUED){
				// The server's "content" text is shown for both 1001 and 1002. Only 1001 reloads
				// the home list, with sort "4" and order "2".
				CommonHandler comm = (CommonHandler) msg.obj;
				String state = comm.getList().get(0).map.get("state");
				String content = comm.getList().get(0).map.get("content");
				if("1001".equalsIgnoreCase(state)){
					context.showText(content);
					loading(X_range_list,new Object[]{"4","2",false,"1"});
				}else if("1002".equalsIgnoreCase(state)){
					context.showText(content);
				}else if("9999".equalsIgnoreCase(state)){
					context.showText("未知错误！");
				}
			}else if(msg.what==HANDLER_SS){
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Must run on the main thread, because the handler field is created during construction and
	 * binds to that thread's looper.
	 */
	public ConnRun(BaseActivity context) {
		this.context=context;
	}
	/**
	 * Passes a null argument array, so it may only be used for codes whose case reads no paras
	 * entry.
	 */
	public void loading(int what){
		loading(what, null);
	};
	/**
	 * paras is read by position and cast to fixed types in each case. A short array or a wrong
	 * type throws inside the try, which ends up as the parse failure text. A code with no case
	 * leaves msg as the empty obtained Message with what 0; the handler then only dismisses the
	 * dialog.
	 */
	public void loading(final int what,final Object... paras){
		if(!(context instanceof UploadMainActivity)){
			dialog=getDialogShow();
		}
		Thread thread=new Thread(){
			public void run() {
				Message msg=Message.obtain();
				try {
					switch (what) {
					// Argument order differs from the parameter names of doSearchSight: paras[0]
					// fills its space, paras[1] its price, paras[2] its Update flag, paras[3] its
					// stype, and paras[6] its style. paras[2] must be a Boolean.
					case X_search:
						String sbid= (String)paras[0];
						String space= (String)paras[1];
						boolean isu= (boolean)paras[2];
						String paixu= (String)paras[3];
						String kind= (String)paras[4];
						String pn= (String)paras[5];
						String page = (String) paras[6];
						msg=doSearchSight(sbid, space,isu, paixu, kind, pn, page);
						break;
					case X_search_key:
						// paras[0] is the search keyword. paras[1] chooses between an in-place
						// update and opening the result list.
						String sbid_search= (String)paras[0];
						boolean isa= (boolean)paras[1];
						String paixu_search= (String)paras[2];
						String pn_search= (String)paras[3];
						msg=doSearch(sbid_search, isa, paixu_search,pn_search);
						break;	
					case X_search_sight_list:
						// Three strings, passed in order as pid, cid and sid.
						msg=doSceneContentSearch((String)paras[0],(String)paras[1],(String)paras[2]);
						break;
							
					case X_footer_msg_delete:
						msg=doMessageDelete((String)paras[0]);
						break;
					case X_footer_msg_details:
						msg=doMessageDitailed((String)paras[0]);
						break;
				///////////////////////////////省市//////
					case X_city_province:
						msg=doProvinceList();
						break;
					case X_province_city:
						String pid = (String) paras[0];
						String pname = (String) paras[1];
						msg=doCityProvinceList(pid,pname);
						break;
					case X_scene_content:
						// paras[2] may be null or empty; doSightContent then takes the classify
						// value from the reply.
						String sid=(String) paras[0];
						XXYY xy = (XXYY) paras[1];
						String classfiy = (String) paras[2];
						msg=doSightContent(sid,xy,classfiy);
						break;
					case X_sight_content_detail:
						msg=doSightContentDetail((CommonContent) paras[0]);
						break;
					case X_scene_loader_scene_gps:
						// All five map arguments are strings, including the coordinates and the
						// distance.
						String typeMap= (String)paras[0];
						String sid1= (String)paras[1];
						String xx=(String) paras[2];
						String yy=(String) paras[3];
						String zbjl=(String) paras[4];
						msg=doMapSearchPointCircum(typeMap, sid1, xx, yy, zbjl) ;
						break;
					////////////////////////////注册///////////////
					case X_user_register_tmp_user:
						msg=doUserRegisterTmpUser();
						break;
					case X_user_register_land_user:
						msg=doUserRegisterLandUser((String)paras[0],(String)paras[1],(String)paras[2]);
						break;
					case X_user_login:
						msg=doUserSignIn((String)paras[0], (String)paras[1]);
						break;
					case X_user_message_issued:
						msg=doUserMessageIssued((String) paras[0]);
						break;
					case X_user_register_enroll:
						msg=doRegisterEnroll();
						break;
					case X_user_register_check:
						msg=doUserCheacking((String)paras[0],(String)paras[1]);
						break;
					case X_user_complete_information:
						msg=doUserCompleteInformation((String)paras[0],(String)paras[1],(String)paras[2]);
						break;
					
					////////////////////////设置部分
					case X_setting_total:
						msg=doSettingTotal();
						break;
					case X_setting_range_list:
						msg=doSettingRangeList();
						break;	
					case X_setting_range_set:
						msg=doDeafaultDistanceSet((String) paras[0],(String) paras[1]);
						break;
					case X_setting_system_update:
						msg=doSettingSystemUpdate();
						break;
					case X_setting_dispatch_notetime_list: 
						msg=doSettingDispatchNoteTimeList();
						break;
					case X_setting_dispatch_note_set:
						// gtype is fixed at "1" and paras[0] is never read, but callers must still
						// pass five elements because indices 1 to 4 are read.
						String gtype = "1";
						String systate = (String) paras[1];
						String smstate = (String) paras[2];
						String tzsdid = (String) paras[3];
						String tzsd = (String) paras[4];
						msg=doSettingDispatchNoteSet(gtype, systate, smstate, tzsdid, tzsd);
						break;
						//////////////////////首页
					case X_range_list:
						// Order is sort, sort order, update flag (Boolean) and page; for example,
						// the payment branch passes {"1","1",false,"1"}.
						String sbid_list= (String)paras[0];
						String num= (String)paras[1];
						boolean up= (boolean)paras[2];
						String pn_list= (String)paras[3];
						msg=doSightList(sbid_list, num,up,pn_list);
						break;
						
						//////////////////排序/////////////
					case X_search_ticket:
						msg=doTicketsSort();
						break;
					case X_search_sight:
						msg=doSightSortCheak();
						break;
					case X_more_soft_opinion:
						
						String id = (String) paras[0];
						String email = (String) paras[1];
						
						String content = (String) paras[2];
						msg=doMoreFeedBack(id,email,content);
						break;
					case X_save_buybus:
						String gid = (String) paras[0];
						String pname_cart = (String) paras[1];
						String ptime = (String) paras[2];
						String atime = (String) paras[3];
						String num_cart = (String) paras[4];
						String price = (String) paras[5];
						msg=doShoppingCard(gid,pname_cart,ptime,atime,num_cart,price);
						break;
					case X_buyer_information:
						String aname = (String) paras[0];
						String atelephone = (String) paras[1];
						msg=doBuyerInformation(aname,atelephone);
						break;
					case X_gole_issused:
						// Twelve strings, forwarded in the same order to doGoldCard.
						String snum = (String) paras[0];
						String hnum = (String) paras[1];
						String productid = (String) paras[2];
						String ticket = (String) paras[3];
						String username = (String) paras[4];
						String tel = (String) paras[5];
						String sightname = (String) paras[6];
						String amtime = (String) paras[7];
						String kindgold = (String) paras[8];
						String anowprice = (String) paras[9];
						String nowprice = (String) paras[10];
						String num1 = (String) paras[11];
						msg=doGoldCard(snum,hnum,productid,ticket,username,tel,sightname,amtime,kindgold,anowprice,nowprice,num1);
						break;
					case X_order_goods:
						String aid = (String) paras[0];
						String paid = (String) paras[1];
						msg=doOrderForGoods(aid,paid);
						break;
					case X_bookmark_list:
						msg=doBookmarkList();
						break;
					case X_bookmark_do:
						String sid_no1= (String)paras[0];
						String atype= (String)paras[1];
						String sname=(String) paras[2];
						msg=doBookmarkDo(sid_no1,atype,sname);
						break;
					case X_user_comment_list:
						String  sid_comment_list= (String)paras[0];
						String  sort_comment_list= (String)paras[1];
						String  page_comment_list= (String)paras[2];
						msg=doCommentGetList(sid_comment_list,sort_comment_list,page_comment_list);
						break;
					case X_user_comment:
						String  sid_comment= (String)paras[0];
						String  sort_comment= (String)paras[1];
						String  content_comment= (String)paras[2];
						String  content_star= (String)paras[3];
						msg=doCommentUp(sid_comment,sort_comment,content_comment,content_star);
						break;
					case X_buy_goods:
						String paidorder = (String) paras[0];
						String enums = (String) paras[1];
						String report = (String) paras[2];
						msg=doPayForGoods(paidorder,enums,report);
						break;
					case X_query_tel:
						String  number_query= (String)paras[0];
						msg=doMoreTelQuery(number_query);
						break;
					case X_more_query_often_tel_list:
						msg=doMoreQueryTelList();
						break;
					case X_more_help_center:
						msg=doMoreHelpCenter();
						break;
					case X_more_query_often_tel:
						msg=doMoreQueryTel((String) paras[0], (String) paras[1]);
						break;
					case X_footer_msg:
						String num_footer=(String)paras[0];
						msg=doMessageList(num_footer);
						break;
					default:
						break;
					}
				}catch (IOException e) {
					Log.e("mylog", "IOException",e);
					msg.what=HANDLER_E_conn_faild;
				} catch (Exception e) {
					Log.e("mylog", "Exception",e);
					msg.what=HANDLER_E_parse_faild;
				}finally{
					handler.sendMessage(msg);
				}
			};
		};
		thread.start();
	};
	/**
	 * 省份列表
	 */
	private Message doProvinceList() throws Exception{
		// The reply is parsed into a list of provinces. "clName" records which screen asked:
		// RetrieveActivity, or "SearchActivity" for any other caller. "resultID" 5 becomes the
		// request code through HANDLER_SUCCE. Both values are written into the first list item, so
		// a reply with no provinces throws and shows the parse failure text.
		Intent intent=new Intent(context, ProvinceUtilListActivity.class);
		intent.putExtra("msg", "province");
		CommonHandler commonHandler=new CommonHandler(new String[]{"id","name"}, "provinces");;
		
		String request=PingDeal.pingProvinceList();
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/city-totalMethod.do", paras, 1);
		XMLParser.parse(in,commonHandler);
		if(context instanceof RetrieveActivity){//判断是从哪个页面调用的该方法
			commonHandler.getList().get(0).map.put("clName", "RetrieveActivity");//保存调用方Activity类名
		}else{
			commonHandler.getList().get(0).map.put("clName", "SearchActivity");
		}
		commonHandler.getList().get(0).map.put("resultID", "5");//作为startActivityForResult的请求码
		intent.putParcelableArrayListExtra("content_list", commonHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCE, intent);
	}
	/**
	 * 城市列表－代入省份
	 */
	private Message doCityProvinceList(String pid, String pname) throws Exception{
		// Cities of the chosen province, with pname passed on as an extra. The screen opens with
		// plain startActivity, not for a result.
		Intent intent=new Intent(context, ProvinceUtilListActivity.class);
		intent.putExtra("msg", "city");
		CommonHandler commonHandler1=new CommonHandler(new String[]{"cid","name","pid"}, "city");;
		
		String request1=PingDeal.pingCityList("41",pid);
		HashMap<String, String> paras1=new HashMap<String, String>();
		paras1.put("xml", request1);
		String in1=HttpTool.getString("http://m.tourism.example/TourismServer1/city-totalMethod.do", paras1, 1);
		XMLParser.parse(in1,commonHandler1);
		intent.putParcelableArrayListExtra("content_list", commonHandler1.getList());
		intent.putExtra("pname", pname);
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 游客登录
	 */
	private Message doUserRegisterTmpUser() throws Exception{
		// Guest registration uses the https user endpoint and needs no input. The handler stores
		// the returned uid and password in Users.
		CommonHandler commenHandler=new CommonHandler(new String[]{"uid","password"}, "response");;
		
		String request=PingDeal.pingUserRegisterTmpUser();
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,commenHandler);
		return handler.obtainMessage(HANDLER_REGISTER_TMP_USER, commenHandler);
	}
	/**
	 * 游客登录-密码重置（注册）
	 */
	private Message doUserRegisterLandUser( String username, String password,String rpassword) throws Exception{
		// Users.tmpId must already hold the guest id from doUserRegisterTmpUser. The entered
		// username and password are copied into the reply map, so the handler can store them
		// without the original arguments.
		CommonHandler commenHandler=new CommonHandler(new String[]{"state"}, "response");;
		String request=PingDeal.pingUserRegisterLandUser(Users.tmpId, username, password,rpassword);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,commenHandler);
		commenHandler.getList().get(0).map.put("initial_username", username);
		commenHandler.getList().get(0).map.put("initial_userpass", password);
     	return handler.obtainMessage(HANDLER_REGISTER_LAND_USER, commenHandler);
	}
	/**
	 * Public and not called by any loading case. handleMessage has no branch for
	 * HANDLER_PROOF_LONGLAT, so a caller must read the "xx" and "yy" fields from msg.obj itself.
	 * It performs network I/O, so it must run off the main thread.
	 */
	public Message doProofLongAndLat( String lon,String lat) throws Exception{
		CommonHandler commenHandler=new CommonHandler(new String[]{"xx","yy"}, "response");
		String request=PingDeal.pingProofLongAndLat(lon, lat);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/more-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
     	return handler.obtainMessage(HANDLER_PROOF_LONGLAT, commenHandler);
	}

	//下发短信
	private Message doUserMessageIssued( String phone) throws Exception{
		// Sends the guest id and phone number. The reply's uid replaces Users.uid in the handler.
		CommonHandler hand = new CommonHandler(new String[]{"state","uid"}, "response");
		
		String request=PingDeal.pingUserMessageIssued(Users.tmpId,phone);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in = HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,hand);

		return handler.obtainMessage(HANDLER_MESSAGE_ISSUED, hand);
	}
	
	//短信验证
	private Message doUserCheacking( String phone,String phonecontent) throws Exception{
		// Uses Users.uid, Users.usename and Users.usepass, which earlier replies set, so the calls
		// must run in this order: guest registration, account registration, SMS request, then this
		// check. The phone number is copied into the reply so the handler can store it.
		CommonHandler hand = new CommonHandler(new String[]{"state"}, "response");
		
		String request=PingDeal.pingUserChecking(Users.uid,phone,phonecontent,Users.usename,Users.usepass);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in = HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,hand);
		hand.getList().get(0).map.put("name", Users.usename);
     	hand.getList().get(0).map.put("phone", phone);

		return handler.obtainMessage(HANDLER_CHECK, hand);
	}
	/**
	 * 注册界面协议跳转
	 */
	private Message doRegisterEnroll() throws Exception{
		// Fetches the registration agreement text and opens AppWebActivity in TYPE_DATA mode with
		// that text as "source".
		Intent intent = new Intent(context, AppWebActivity.class);
		intent.putExtra("title", "注册协议");
		CommonHandler commenHandler=new CommonHandler(new String[]{"info"}, "response");
		String request=PingDeal.pingUserRegisterProtocol();
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putExtra("request_type", AppWebActivity.TYPE_DATA);
		intent.putExtra("source", commenHandler.getList().get(0).map.get("info"));
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	//验证登录
	private Message doUserSignIn( String username, String password) throws Exception{
		// Sends whatever Users.uid holds at that moment together with the credentials. The typed
		// username is copied into the reply as "copy_username", which the handler uses for
		// preferences and the local user table.
		CommonHandler commenHandler=new CommonHandler(new String[]{"state","nickname","uid","phonenum"}, "response");
		String request=PingDeal.pingUserLogin(Users.uid,username, password);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,commenHandler);		
		commenHandler.getList().get(0).map.put("copy_username", username);
		commenHandler.getList().get(0).map.put("user_pass", password);
		return handler.obtainMessage(HANDLER_SIGNIN, commenHandler);
	}
	/**
	 * 完善用户信息
	 */
	
	private Message doUserCompleteInformation( String address,String email,String postal) throws Exception{
		// The three profile values are sent with Users.uid and copied into the reply, so the
		// handler can save them to preferences on success.
		CommonHandler commenHandler = new CommonHandler(new String[]{"state"}, "response");
		String request=PingDeal.pingCompleteInformation(Users.uid,address,email,postal);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String 	in = HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,commenHandler);		
		
		commenHandler.getList().get(0).map.put("user_email", email);
		commenHandler.getList().get(0).map.put("user_address", address);
		commenHandler.getList().get(0).map.put("user_pos", postal);
		
		return handler.obtainMessage(HANDLER_COMPLETE_INFORMATION, commenHandler);
	}
	/**
	 * Fetches the selectable distance options as id and name pairs and opens AccountSetDisActivity
	 * with them.
	 */
	private Message doSettingRangeList() throws Exception{
		Intent intent=new Intent(context, AccountSetDisActivity.class);
		CommonHandler commenHandler=new CommonHandler(new String[]{"id","name"}, "tzsd");
		String request=PingDeal.pingSettingRangeList(Users.uid, Users.pid, Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * Makes two requests to the settings endpoint one after the other: general settings go into
	 * "content_list" and per-user settings into "user_list". If the first request throws, the
	 * second is never sent and the settings screen does not open.
	 */
	private Message doSettingTotal() throws Exception{
		Intent intent=new Intent(context, AccountSetActivity.class);
		CommonHandler commenHandler = new CommonHandler(new String[] { "uid", "tset", "rangeid", "range", "url" }, "response");
		String request = PingDeal.pingSettingGetTotalSetting(Users.uid, Users.pid, Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in = HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		CommonHandler h = new CommonHandler(
				new String[] { "gtype", "systate", "smstate", "id", "name" },
				"list");
		String request1 = PingDeal.pingSettingGetUserSetting(Users.uid, Users.pid, Users.cPid);
		HashMap<String, String> paras1=new HashMap<String, String>();
		paras1.put("xml", request1);
		String in1 = HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras1, 1);
		XMLParser.parse(in1,h);
		
		intent.putParcelableArrayListExtra("user_list", h.getList());
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * Public; it sends the chosen distance id and label. The handler updates the screen and Users
	 * only when the state is 1018.
	 */
	public Message doDeafaultDistanceSet( String rangeid,String range) throws Exception{
		//HANDLER_SETTING_RANGE_SET
		CommonHandler commenHandler=new CommonHandler(new String[]{"state"}, "response");
		String request=PingDeal.pingSettingRangeSet(Users.uid, Users.cName, Users.cPid, rangeid, range);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		return handler.obtainMessage(HANDLER_SETTING_RANGE_SET, commenHandler);
	}
	
	/**
	 * Compares the app's hard-coded version with the reply's "version" using equalsIgnoreCase. If
	 * they are equal, a runnable posted to the main thread dismisses the dialog and shows a
	 * "latest version" alert, and HANDLER_NOTHING is returned so the handler does nothing more. If
	 * they differ in any way, SettingSystemUpdateActivity opens with "old_version" and the reply
	 * list.
	 */
	private Message doSettingSystemUpdate() throws Exception{
		Intent intent=new Intent(context, SettingSystemUpdateActivity.class);
		String version="3.022";
		CommonHandler systemUpdateHandler=new CommonHandler(new String[]{"state","url","version"}, "response");
		String requestsystemUpdate=PingDeal.pingSettingSystemUpdate(Users.uid, Users.pid, Users.cPid, version);
		HashMap<String, String> parassystemUpdate=new HashMap<String, String>();
		parassystemUpdate.put("xml", requestsystemUpdate);
		String in_systemUpdate=HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", parassystemUpdate, 1);
		XMLParser.parse(in_systemUpdate,systemUpdateHandler);
		intent.putExtra("old_version", version);
		List<CommonContent> list= systemUpdateHandler.getList();
		
		String newversion= list.get(0).map.get("version");
		Message message;
		if(version.equalsIgnoreCase(newversion)){
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				
					new AlertDialog.Builder(context)
					.setMessage("当前版本已经是最新版本.")
					.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.show();
				}
			});
			 message=handler.obtainMessage(HANDLER_NOTHING,null);
		}else{
			intent.putParcelableArrayListExtra("content_list", systemUpdateHandler.getList());
			message=handler.obtainMessage(HANDLER_SUCCESS, intent);
		}
		return message; 	
	}
	/**
	 * Fetches the selectable notification time slots and opens SetNotePushTimeActivity with them.
	 */
	private Message doSettingDispatchNoteTimeList() throws Exception{
		Intent intent=new Intent(context, SetNotePushTimeActivity.class);
		CommonHandler commenHandler = new CommonHandler(new String[]{"id","name"}, "tzsd");
		String request=PingDeal.pingSettingDispatchNoteTimeList(Users.uid, Users.pid, Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * Sends the user's notification settings along with the chosen slot id and label.
	 */
	private Message doSettingDispatchNoteSet(String gtype,String systate, String smstate, String tzsdid, String tzsd) throws Exception{
		//HANDLER_SETTING_DISPATCH_NOTE_SET
		CommonHandler commenHandler=new CommonHandler(new String[]{"state"}, "response");
		String request=PingDeal.pingSettingDispatchNoteSet(Users.uid, Users.pid, Users.cPid, gtype, systate, smstate, tzsdid, tzsd);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		return handler.obtainMessage(HANDLER_SETTING_DISPATCH_NOTE_SET, commenHandler);
	}
	/**
	 * 消息列表
	 */
	private Message doMessageList(String typeid) throws Exception{
		// MessageHandler supplies its own endpoint URL. typeid comes from paras[0], while the
		// paging and other arguments are fixed strings together with the stored location.
		Intent intent=new Intent(context, MessageActivity.class);
		MessageHandler mhandler = new MessageHandler();
		String request=PingDeal.pingMessageList(typeid, Users.uid, Users.pid, "1", "1000", "1", Users.lon, Users.lat,"1");
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString(mhandler.getUrl(), paras, 1);
		XMLParser.parse(in,mhandler);
		intent.putParcelableArrayListExtra("msg_list", mhandler.getMsgList());
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 消息内容
	 */
	private Message doMessageDitailed(String nid) throws Exception{
		// CLEAR_TOP reuses an existing MessageContentActivity instance if one is already in the
		// task. "nid" is passed on so that screen can later issue X_footer_msg_delete. HANDLER_SU
		// opens it for a result with request code 1.
		Intent intent=new Intent(context, MessageContentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
		CommonHandler commenHandler = new CommonHandler(new String[]{"title", "content", "author", "date"}, "response");
		String request=PingDeal.pingMessageDetailed(nid,Users.uid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/news-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		intent.putExtra("nid", nid);
		return handler.obtainMessage(HANDLER_SU, intent);
	}
	/**
	 * 消息删除
	 */
	private Message doMessageDelete(String nid) throws Exception{
		// The handler finishes the current screen only for state 1001.
		CommonHandler commenHandler=new CommonHandler(new String[]{"state"}, "response");
		String request=PingDeal.pingMessageDelete(nid, Users.uid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/news-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		return handler.obtainMessage(HANDLER_MESSAGE_DELETE, commenHandler);
	}
	/**
	 * 首页列表
	 */
	private Message doSightList( String sort, String paixu,boolean isUpdate,String pageNum) throws Exception{
		// If no distance has been chosen yet, the general settings are fetched first and their
		// range and rangeid are cached in Users, so later calls skip that request. The "km" suffix
		// is stripped before sending; for example, "5km" becomes "5". Ten items are requested per
		// page.
		String defalut_range;
		if(Users.setting_range.equals("")){
			CommonHandler commenHandler_range = new CommonHandler(new String[]{"uid", "tset", "rangeid", "range", "url"}, "response");
			String request_range = PingDeal.pingSettingGetTotalSetting(Users.uid, Users.pid, Users.cPid);
			HashMap<String, String> paras_range=new HashMap<String, String>();
			paras_range.put("xml", request_range);
			String in_range = HttpTool.getString("http://m.tourism.example/TourismServer1/setting.do", paras_range, 1);
			XMLParser.parse(in_range, commenHandler_range);
			defalut_range = commenHandler_range.getList().get(0).map.get("range");
			Users.setting_range = defalut_range;
			Users.setting_range_id = commenHandler_range.getList().get(0).map.get("rangeid");
		}else{
			defalut_range = Users.setting_range;
		}
		defalut_range = defalut_range.replace("km", "");
		SightListHandler xml_handler = new SightListHandler();
		String request=PingDeal.pingSightList(sort, null, Users.lon, Users.lat, defalut_range, paixu, Users.uid, Users.pid, Users.cPid,"10", pageNum);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString(xml_handler.getUrl(), paras, 1);
		XMLParser.parse(in,xml_handler);
		Message message;
		// In update mode the list goes to MainActivity in place, with the page in arg1 and the
		// sort in arg2; both must be numeric strings or parseInt throws. Otherwise MainActivity
		// opens with CLEAR_TOP and the total under the key "totoal".
		if(isUpdate){
			message= handler.obtainMessage(HANDLER_SCENE_UPDATE, xml_handler.getList());
			message.arg1=Integer.parseInt(pageNum);
			message.arg2=Integer.parseInt(sort);
		}else{
			Intent intent=new Intent(context, MainActivity.class);
			Log.i("context", context+"");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putParcelableArrayListExtra("content_list", xml_handler.getList());
			intent.putExtra("totoal", xml_handler.getTotal());
			message = handler.obtainMessage(HANDLER_SUCCESS, intent);
		}
		return message;
		
	}
	/**
	 * 景点详情
	 */
	private Message doSightContent(String sid, XXYY xy,  String classfiy) throws Exception{
		// The parser collects fields from both the "optional" and "must" sections. The first
		// item's name is stored in Users.sname, and the caller's coordinates travel to the detail
		// screen as "xxyy".
		Intent intent=new Intent(context, DetailedPageActivity.class);
		CommonHandler commenHandler=new CommonHandler(new String[]{"sxid","class","field","icon","title","id","name","sightprice","discountprice","tcount","stype","cnum","ico","classify","Itemcode","productid","ticket"}
		, new String[]{"optional","must"});
        

		String request=PingDeal.pingSightContentList(sid,Users.uid,Users.pid,Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/sight.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		Users.sname =commenHandler.getList().get(0).map.get("name");
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		intent.putExtra("sid", sid);
		intent.putExtra("xxyy", xy);
		// 调用方未给票务种类时(如浏览记录)，用must处的classify
		if (classfiy == null || classfiy.length() == 0) {
			classfiy = commenHandler.getList().get(0).map.get("classify");
		}
		intent.putExtra("gold", classfiy);
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 景点详情二次请求
	 */
	public Message doSightContentDetail(CommonContent details) throws Exception{
		// The page title falls back to "sname" when "title" is null or empty. The item's sid,
		// sxid, class and field select the detail text on the server, which AppWebActivity then
		// shows in TYPE_DATA mode.
		Intent intent=new Intent(context, AppWebActivity.class);
		String title = details.map.get("title");
		if(title==null||"".equals(title))
			title = details.map.get("sname");
		intent.putExtra("title", title);
		intent.putExtra("details", details);
		intent.putExtra("isDetails", "true");
		intent.putExtra("infosid", details.map.get("sid"));
		CommonHandler commenHandler = new CommonHandler(new String[]{"info"}, "response");
		String request=PingDeal.pingSightContentDetailed(details.map.get("sid"),details.map.get("sxid"),details.map.get("class"),details.map.get("field"),Users.uid,Users.pid,Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/sight.do", paras, 1);
		XMLParser.parse(in,commenHandler);
	
		intent.putExtra("request_type", AppWebActivity.TYPE_DATA);
		intent.putExtra("source", commenHandler.getList().get(0).map.get("info"));
		
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 风景点查询
	 */
	private Message doSceneContentSearch(String pid, String cid, String sid) throws Exception{
		// Same request as doSightContent with fewer fields. No coordinates are passed, and "gold"
		// always comes from the reply.
		Intent intent=new Intent(context, DetailedPageActivity.class);
		CommonHandler commenHandler=new CommonHandler(new String[]{"sxid","class","field","icon","title","id","name","sightprice","discountprice","tcount","stype","cnum","classify"}
		, new String[]{"optional","must"});
		String request=PingDeal.pingSightContentList(sid,Users.uid,Users.pid,Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/sight.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		intent.putExtra("gold", commenHandler.getList().get(0).map.get("classify"));
		intent.putExtra("sid", sid);
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 搜索
	 */
	private Message doSearch( String keyword, boolean Update,String paixu,String pn) throws Exception{
		// Keyword search, ten items per page. In update mode the list is returned with the page
		// number in arg1. Otherwise SearchSightListActivity opens with method "key", and with
		// "style" only when paixu is not null.
		Intent intent=new Intent(context, SearchSightListActivity.class);
		SightListHandler xml_handler = new SightListHandler();
		String request=PingDeal.pingSearchKeySight(Users.uid, Users.pid, Users.cPid, keyword, Users.lon, Users.lat,"10",pn);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/search.do", paras, 1);
		XMLParser.parse(in,xml_handler);
		intent.putParcelableArrayListExtra("content_list", xml_handler.getList());
		intent.putExtra("total", xml_handler.getTotal());
		intent.putExtra("sort", "seach");
		intent.putExtra("method", "key");
		intent.putExtra("key_value", keyword);
		Message message;
		if(Update){
			message= handler.obtainMessage(HANDLER_SEARCH_UPDATE, xml_handler.getList());
			message.arg1=Integer.parseInt(pn);
		}else{
			if(paixu!=null)
				intent.putExtra("style", paixu);
			message = handler.obtainMessage(HANDLER_SUCCESS, intent);
		}
		return message;
	}
	/**
	 * 搜索(消费、级别排序)
	 */
	private Message doSearchSight( String space, String price, boolean Update, String stype, String kind,String pn,String style)
			throws Exception {
		// The request type depends on the caller. RetrieveActivity, or a SearchSightListActivity
		// whose sor is "retieve", uses pingRetrieve with the stored distance minus "km". Any other
		// caller uses pingSearchSight. The "sort" extra is set to "retieve" for every
		// SearchSightListActivity and then overwritten with "seach" in the last branch, so a list
		// screen whose sor is "seach" ends with "seach".
		Intent intent = new Intent(context, SearchSightListActivity.class);
		SightListHandler xml_handler = new SightListHandler();
		String sor = "";
		String request;
		intent.putExtra("method", "term");
		intent.putExtra("key_value", "null");
		if(context instanceof SearchSightListActivity){//判断是否是在SearchSightListActivity页面上进行搜索
			SearchSightListActivity context1 = (SearchSightListActivity) context;
			intent.putExtra("sort", "retieve");
			sor = context1.sor;
		}
		if(context instanceof RetrieveActivity){
			String default_range = Users.setting_range.replace("km", "");
			intent.putExtra("sort", "retieve");
			request=PingDeal.pingRetrieve(Users.uid,Users.user_pro_id,Users.cPid,space,Users.lon,Users.lat,price,stype,kind,pn,"10",default_range);
		}else if(sor.equals("retieve")&&(context instanceof SearchSightListActivity)){//判断在SearchSightListActivity页面上进行消费、级别排序
			intent.putExtra("sort", "retieve");
			String default_range = Users.setting_range.replace("km", "");
			request=PingDeal.pingRetrieve(Users.uid,Users.user_pro_id,Users.cPid,space,Users.lon,Users.lat,price,stype,kind,pn,"10",default_range);
		}else{
			request=PingDeal.pingSearchSight(Users.uid,Users.user_pro_id,Users.cPid,space,Users.lon,Users.lat,price,stype,kind,pn,"10");
			intent.putExtra("sort", "seach");
		}
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/search.do", paras, 1);
		XMLParser.parse(in,xml_handler);
		intent.putParcelableArrayListExtra("content_list", xml_handler.getList());
		intent.putExtra("total", xml_handler.getTotal());
		System.out.println(context);
		Message message;
		if(Update){
			message= handler.obtainMessage(HANDLER_SEARCH_UPDATE, xml_handler.getList());
			message.arg1=Integer.parseInt(pn);
		}else{
			if(style!=null)
				intent.putExtra("style", style);
			message = handler.obtainMessage(HANDLER_SUCCESS, intent);
		}
		return message;
	}
	/**
	 * 景点门票排序
	 */
	private Message doTicketsSort() throws Exception{
		// Writes resultID "1" into the first item, so the sort screen opens for a result with
		// request code 1 through HANDLER_SUCCE.
		Intent intent=new Intent(context, TicketSortActivity.class);
		CommonHandler commonHandler=new CommonHandler(new String[]{"id","stype"}, "list");
		String request=PingDeal.pingTicketSort(Users.uid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/search.do", paras, 1);
		XMLParser.parse(in,commonHandler);
		commonHandler.getList().get(0).map.put("resultID", "1");
		intent.putParcelableArrayListExtra("content_list", commonHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCE, intent);
	}
	/**
	 * 景点消费、级别排序
	 */
	private Message doSightSortCheak() throws Exception{
		// Same as doTicketsSort, but with resultID "2", so the caller can tell the two sort
		// results apart in onActivityResult.
		Intent intent=new Intent(context, SightSortActivity.class);
		CommonHandler commonHandler=new CommonHandler(new String[]{"id","sopt"}, "list");
		String request=PingDeal.pingSightSort(Users.uid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/search.do", paras, 1);
		XMLParser.parse(in,commonHandler);
		commonHandler.getList().get(0).map.put("resultID", "2");
		intent.putParcelableArrayListExtra("content_list", commonHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCE, intent);
	}
	/**
	 * 收藏列表
	 */
	private Message doBookmarkList() throws Exception{
		// Requests up to 50 bookmarks from page 1. When the caller is itself BookmarkActivity, it
		// is finished before the new one starts, so the refreshed list takes its place instead of
		// stacking.
		Intent intent=new Intent(context, BookmarkActivity.class);
		CommonHandler commenHandler=new CommonHandler(new String[]{"sid","sname","uid"}, "sight");
		String request=PingDeal.pingBookmarkList(Users.uid,"50","1");
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/collect.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		if(context instanceof BookmarkActivity){
			context.finish();
		}
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 收藏
	 */
	private Message doBookmarkDo( String sid, String atype,String sname) throws Exception{
		// "atype" is copied into the reply for the handler's wording. A removal ("2") that
		// succeeds with state 1012 returns the bookmark list's message instead, so the list screen
		// reopens without the removed item.
		CommonHandler commenHandler = new CommonHandler(new String[]{"state"}, "response");
		String request = PingDeal.pingBookmarkDo(sid,Users.uid,atype,sname);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/collect.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		commenHandler.getList().get(0).map.put("atype", atype);
		if("2".equals(atype)){
			String state=commenHandler.getList().get(0).map.get("state");
			if("1012".equalsIgnoreCase(state)){
				return doBookmarkList();
			}
		}
		return handler.obtainMessage(HANDLER_BOOKMARKDO, commenHandler);
	}
	/**
	 * 评论获取列表
	 */
	private Message doCommentGetList( String sid, String sort,String pn) throws Exception{
		// Fifteen comments per page, for the given sight and sort. CLEAR_TOP reuses an open
		// comment screen, and "currentPage" tells it which page it shows.
		Intent intent=new Intent(context, SightCommentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CommonHandler commenHandler=new CommonHandler(new String[]{"uname","time","info","total","lenver"}, new String[]{"comment","total"});
		intent.putExtra("sid", sid);
		intent.putExtra("sort", sort);
		String request=PingDeal.pingCommentGet(sid,Users.uid,Users.pid,Users.cPid,"15",pn,sort);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/comment.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		intent.putExtra("currentPage", pn);
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * 评论
	 */
	private Message doCommentUp(String sid, String sort,String content,String lenver) throws Exception{
		// Sends the comment with the stored user name. On state 1006 a toast is posted to the main
		// thread, and page 1 of the comments is then fetched on this same background thread, so
		// success ends in a refreshed list; other states return HANDLER_COMMENT.
		CommonHandler commenHandler=new CommonHandler(new String[]{"state"}, "response");
		String request=PingDeal.pingCommentUp(sid,Users.uid,Users.pid,Users.cPid,sort,Users.usename,content,lenver);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/comment.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		Message message;
		String state=commenHandler.getList().get(0).map.get("state");
		if("1006".equalsIgnoreCase(state)){
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "评论成功!", Toast.LENGTH_SHORT).show();
				}
			});
			message=doCommentGetList(sid,sort,"1");
		}else{
			message=handler.obtainMessage(HANDLER_COMMENT, commenHandler);
		}
		return message;
	}
	/**
	 * Fetches points around the given coordinates and distance and opens the map screen with them
	 * and the current mapType.
	 */
	private Message doMapSearchPointCircum(String type,String sid, String xx, String yy, String zbjl) throws Exception{
		Intent intent=new Intent(context, GoogleMapActivity.class);
		CommonHandler commenHandler=new CommonHandler(new String[]{"id","name","xx","yy"}, "sight");
		String request=PingDeal.pingMapFlag(type,sid,Users.uid,Users.pid,Users.cPid,xx,yy,zbjl);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/map-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		intent.putExtra("mapType", mapType);
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
  ////////////支付///////////
	private Message doShoppingCard(String gid, String pname, String ptime, String atime, String num , String price) throws Exception{
		// Saves the cart. The "paid" in the reply is what the handler passes to the order request
		// it chains next.
		CommonHandler common = new CommonHandler(new String[]{"paid", "state"}, "response");
		String request = PingDeal.pingShoppingCard(Users.uid, gid, pname, ptime, atime, num , price);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/order.do", paras, 1);
		XMLParser.parse(in,common);
		return handler.obtainMessage(HANDLER_SHOPPING, common);
	}
	/**
	 * The last argument to the request builder is null. Name and phone are copied into the reply
	 * so the handler can save them to preferences.
	 */
	private Message doBuyerInformation(String aname, String atelephone) throws Exception{
		CommonHandler common = new CommonHandler(new String[]{"aid", "state"}, "response");
		String request = PingDeal.pingBuyerInformation(Users.uid, aname, atelephone,null);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/order.do", paras, 1);
		XMLParser.parse(in,common);
		common.getList().get(0).map.put("really_aname", aname);
		common.getList().get(0).map.put("really_phone", atelephone);
		return handler.obtainMessage(HANDLER_BUYINFORMATION, common);
	}
	/**
	 * Creates the order from the saved buyer id (aid) and cart id (paid); the handler stores the
	 * returned "orderid".
	 */
	private Message doOrderForGoods(String aid, String paid) throws Exception{
		CommonHandler common = new CommonHandler(new String[]{"orderid", "state"}, "response");
		String request = PingDeal.pingOrderForGoods(Users.uid, aid, paid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/order.do", paras, 1);
		XMLParser.parse(in,common);
		return handler.obtainMessage(HANDLER_ORDER, common);
	}
	
	/**
	 * The third parameter is named context, so inside this method context is that string and not
	 * the activity field.
	 */
	private Message doPayForGoods(String orderid, String state, String context ) throws Exception{
		CommonHandler common = new CommonHandler(new String[]{"state"}, "response");
		String request = PingDeal.pingPuyForGoods(orderid, state, context);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/order.do", paras, 1);
		XMLParser.parse(in,common);
		return handler.obtainMessage(HANDLER_PAY_FOR_GOODS, common);
	}
	/**
	 * Looks up a phone number; the handler shows the reply's "gsd" field.
	 */
	private Message doMoreTelQuery(String number) throws Exception{
		CommonHandler commenHandler=new CommonHandler(new String[]{"gsd","mut","zipcode","codefor"}, "response");
		String request=PingDeal.pingMoreTel(Users.uid, Users.pid, Users.cPid, number);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/more-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		return handler.obtainMessage(HANDLER_MORE_TEL_QUERY, commenHandler);
	}
	/**
	 * Fetches the list of common phone categories as id and name pairs and opens the list screen.
	 */
	private Message doMoreQueryTelList() throws Exception{
		Intent intent=new Intent(context, MoreQueryOftenTelListActivity.class);
		CommonHandler commenHandler=new CommonHandler(new String[]{"id","name"}, "phone");
		String request=PingDeal.pingMoreQueryOftenTelList(Users.uid, Users.pid, Users.cPid);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/more-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	
	/**
	 * Same pattern as the registration agreement: fetches the help text from the user endpoint and
	 * shows it in AppWebActivity in TYPE_DATA mode.
	 */
	private Message doMoreHelpCenter() throws Exception{
		
		Intent intent = new Intent(context, AppWebActivity.class);
		intent.putExtra("title", "帮助中心");
		CommonHandler commenHandler = new CommonHandler(new String[]{"info"}, "response");
		String request=PingDeal.pingMoreHelpCenter();
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putExtra("request_type", AppWebActivity.TYPE_DATA);
		intent.putExtra("source", commenHandler.getList().get(0).map.get("info"));
		
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	
	
	/**
	 * Fetches the numbers for one category id and passes the category name as an extra.
	 */
	private Message doMoreQueryTel(String id, String name) throws Exception{
		Intent intent=new Intent(context, MoreQueryOftenTelActivity.class);
		intent.putExtra("name", name);
		CommonHandler commenHandler=new CommonHandler(new String[]{"tel","name"}, "phone");
		String request=PingDeal.pingMoreQueryOftenTel(Users.uid, Users.pid, Users.cPid, id);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/more-totalMethod.do", paras, 1);
		XMLParser.parse(in,commenHandler);
		intent.putParcelableArrayListExtra("content_list", commenHandler.getList());
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	/**
	 * tel receives what loading reads as paras[0]. The handler clears the feedback form only for
	 * state 1001.
	 */
	private Message doMoreFeedBack(String tel, String email, String content) throws Exception{
		CommonHandler commen = new CommonHandler(new String[]{"state"}, "response");
		String request = PingDeal.pingSetFeedback(Users.uid, tel, email, content);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/comment.do", paras, 1);
		XMLParser.parse(in,commen);
		return handler.obtainMessage(HANDLER_OPINION, commen);
	}
	/**
	 * Forwards the twelve ticket fields with Users.uid. The reply's "state" and "content" drive
	 * the handler, which reloads the home list on 1001.
	 */
	private Message doGoldCard(String snum, String hnum, String productid, String ticket, String username, String tel, String sightname, String amtime, String kind, String anowprice, String nowprice, String num) throws Exception{
		CommonHandler common = new CommonHandler(new String[]{"state", "content"}, "response");
		String request = PingDeal.pingGold(Users.uid, snum, hnum, productid, ticket, username, tel, sightname, amtime, kind, anowprice, nowprice, num);
		HashMap<String, String> paras=new HashMap<String, String>();
		paras.put("xml", request);
		String in=HttpTool.getString("http://m.tourism.example/TourismServer1/order.do", paras, 1);
		
		XMLParser.parse(in,common);
		return handler.obtainMessage(HANDLER_GOLD_ISSUED, common);
	}
}

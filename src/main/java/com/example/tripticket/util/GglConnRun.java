/*
 * Runs the map screen's network requests on a worker thread and brings each result back to the UI
 * thread. loading shows a progress dialog, then a new thread picks a do* method by request id,
 * gets a Message from it and always posts that Message to the handler built in the constructor.
 * The handler dismisses the dialog and acts on the message code: an Intent is started as an
 * activity, a map search result is drawn as sight markers on the GoogleMapActivity, and the two
 * failure codes show a text.
 */
package com.example.tripticket.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.tripticket.activity.AppWebActivity;
import com.example.tripticket.activity.BookmarkActivity;
import com.example.tripticket.activity.MessageActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.google.GoogleMapActivity;
import com.example.tripticket.google.SightItemOverlay;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.handler.CommonHandler;
import com.example.tripticket.handler.MessageHandler;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 将数据 切换进UI线程
public class GglConnRun
{

	/**
	 * Message codes the handler reacts to, kept in a range apart from the request ids below that
	 * callers pass to loading.
	 */
	private static final int HANDLER_SUCCESS = 100000 ;
	private static final int HANDLER_E_conn_faild = 100001 ;
	private static final int HANDLER_E_parse_faild = 100002 ;
	private static final int HANDLER_MAP_SEARCH_POINT_CIRCUM = 100012 ; //搜索 点周边
	
	/**
	 * Request ids for loading; an id with no case there still posts a Message whose code 0 matches
	 * no branch, so only the dialog is dismissed.
	 */
	public static final int X_map_search_point_circum = 1100 ; //搜索 点周边
	public static final int X_bookmark_list = 1070 ; //搜藏
	public static final int X_footer_msg = 3001 ; // 讨论项目
	public static final int X_footer_msg_details = 3003 ; // 讨论回复
	public static final int X_footer_display_map = 3004 ; // 路线显示
	
	
	private ProgressDialog dialog ;
	private Handler handler ;
	private GoogleMapActivity context ;
	
	public GglConnRun(GoogleMapActivity context)
	{
		this.context = context ;
		// A Handler made without a Looper binds to the constructing thread's looper, so this
		// object must be built on the UI thread for handleMessage to run there.
		handler = new Handler()
		{ //处理线程间通信
	        public void handleMessage(Message msg)
	        {
	            //UI相关操作
	        	if(dialog.isShowing())dialog.dismiss();
	        	
	        	if(msg.what == HANDLER_SUCCESS){ // 加载成功.
	        		
	        		//动态加载后根据传递参数处理界面
	        		Intent intent = (Intent) msg.obj ;
					context.startActivity(intent);
					
				} else if(msg.what == HANDLER_E_conn_faild){ // 连接失败.
					
					context.showText("连接失败");
					
				} else if(msg.what == HANDLER_E_parse_faild){ // 解析数据失败.
					
					context.showText("数据解析失败");
					
				} else if(msg.what == HANDLER_MAP_SEARCH_POINT_CIRCUM){ // 搜索结果
					
					CommonHandler chander = (CommonHandler) msg.obj ;
					ArrayList<CommonContent> commen_content_list = chander.getList();
					
					context.showText(String.format("搜索到%s条周边!",commen_content_list.size()));
					Log.i("mylog", "list.size():"+commen_content_list.size());
					// With zero results the earlier markers stay; otherwise the old overlay is
					// removed first so only the newest result set is shown.
					if (commen_content_list.size() > 0){
						if (context.SIoverlay != null){
							context.overLayList.remove(context.SIoverlay);
						}
						SightItemOverlay SIoverlay = new SightItemOverlay(context.getResources().
								getDrawable(R.drawable.mypicture), context);
						for (int i = 0; i < commen_content_list.size(); i++) {
							CommonContent cc = commen_content_list.get(i);
							//得到景点地址
							int point_xx = (int) (Double.parseDouble(cc.map.get("xx")) * 1E6);
							int point_yy = (int) (Double.parseDouble(cc.map.get("yy")) * 1E6);
							GeoPoint point = new GeoPoint(point_yy, point_xx);

							// 将GeoPoint,图像转换为OverlayItem
							OverlayItem overlayitem = new OverlayItem(point, "",cc.map.get("name"));
							// 将OverlayItem放入到MapOverlay中
							SIoverlay.addOverlay(overlayitem);
						}
						context.SIoverlay = SIoverlay;
						// 将MapOverlay加入地图图层
						context.overLayList.add(SIoverlay);
					};
					
				}
				
	            super.handleMessage(msg);
	        }
		} ;
	}
	
	/**
	 * The dialog is cancelable, so the user may close it early; the handler checks isShowing
	 * before dismissing.
	 */
	private ProgressDialog getDialogShow(String str){
	    ProgressDialog dialog= ProgressDialog.show(context, "", str);
	    dialog.setCancelable(true);
	    return dialog ;
	}
	
	private ProgressDialog getDialogShow(){
		return getDialogShow("加载中...");
	}
	
	
	
	 public void loading(int index){
		 loading( index , null ) ; // 无参
	 }
	 
	 
	 /**
	  * paras must match the id: five Strings (type, sid, yy, xx, zbjl) for the map search, one
	  * String type id for the message list, two XXYY points for the route, none for bookmarks.
	  */
	 public void loading(final int index , final Object[] paras){ // index 代表线程id . paras是可能带的参数.
		 
		 
		 dialog = getDialogShow();
		
		 
		 new Thread(){
	    	public void run(){
	    		// Obtained up front so the catch blocks have a Message to set a failure code on
	    		// when a do* method throws.
	    		Message msg = Message.obtain();
	    		try {	    			
					switch ( index ) {
					
					case X_bookmark_list:
						msg = doBookmarkList();
						break;
					
					case X_map_search_point_circum:
						// A null or short paras array throws here and ends in the parse-failure
						// branch.
						msg = doMapSearchPointCircum( (String)paras[0],  (String)paras[1] , (String)paras[2] , (String)paras[3] , (String)paras[4]);
						break ;
					case X_footer_msg:
						msg = doMsgListSearch((String)paras[0]);
						break ;
					
					case X_footer_display_map:
						msg = doMapDisplay( (XXYY)paras[0] , (XXYY)paras[1] );
						break ;
					}
					
	    		} catch (IOException e) {
					Log.e("mylog", "IOException", e); 
					msg.what = HANDLER_E_conn_faild ; // 连接失败
				} catch (Exception e) {
					Log.e("mylog", "Exception", e);
		    		// Every exception other than IOException, including bad paras casts, is shown
		    		// as a data-parse failure.
		    		msg.what = HANDLER_E_parse_faild ; // 解析失败
				} finally {
					// Posted in finally so the dialog is dismissed on every path.
					handler.sendMessage(msg);
		    	}
			 
	    	}
	     }.start() ;
	}
	 
	
	// MapSearchPointCircum
	private Message doMapSearchPointCircum(String type, String sid, String yy ,String  xx ,String zbjl) throws Exception{
		
		// The UI branch reads the name, xx and yy keys from each entry's map, so those names must
		// stay in this list.
		CommonHandler commen_content_list_handler = new CommonHandler(new String[]{"id","name","xx","yy"} , "sight") ;
		// pingMapFlag takes xx before yy, the reverse of this method's parameter order.
		String xmldom = PingDeal.pingMapFlag(type, sid, Users.uid ,Users.pid , Users.cPid ,xx,yy,zbjl);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("xml", xmldom);
		
		String request_url = "http://m.tripticket.example/TourismServer1/map-totalMethod.do" ; // URL
		String data = HttpTool.getString(request_url, params , 1); //发送数据。
		
		XMLParser.parse(data, commen_content_list_handler);
		// The parsed handler, not an Intent, is sent, because the result is drawn on the current
		// map instead of opening an activity.
		return handler.obtainMessage(HANDLER_MAP_SEARCH_POINT_CIRCUM, commen_content_list_handler); 
	}
	
	
	
	// BookmarkList
	private Message doBookmarkList() throws Exception{
		
		Intent intent = new Intent(context , BookmarkActivity.class);
		
		CommonHandler commen_content_list_handler = new CommonHandler(new String[]{"sid","sname","uid"} , "sight") ;
		
		String xmldom = PingDeal.pingBookmarkList(Users.uid, "50", "1");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("xml", xmldom);
		
		String request_url = "http://m.tripticket.example/TourismServer1/collect.do" ; // URL
		String data = HttpTool.getString(request_url, params , 1);
		
		XMLParser.parse(data, commen_content_list_handler);
		// The parsed list is put into the Intent here on the worker thread; the handler only
		// starts the activity.
		intent.putParcelableArrayListExtra("content_list", commen_content_list_handler.getList());
		
		return handler.obtainMessage(HANDLER_SUCCESS, intent); 
	}
	
	// 取得讨论列表
	private Message doMsgListSearch(String typeid) throws Exception{
		Intent intent = new Intent(context,MessageActivity.class);
		MessageHandler msghandler = new MessageHandler();
		String xmldom = PingDeal.pingMessageList(typeid, Users.uid, Users.pid,"1","1000","1",Users.lon,Users.lat,"1");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("xml", xmldom);
		
		String data = HttpTool.getString(msghandler.getUrl(), params,1);
		
		XMLParser.parse(data, msghandler);
		intent.putParcelableArrayListExtra("msg_list", msghandler.getMsgList());
		
		return handler.obtainMessage(HANDLER_SUCCESS, intent);
	}
	
		
		

	// 轨迹显示
	private Message doMapDisplay(XXYY start , XXYY end) throws Exception{

		Intent intent = new Intent(context , AppWebActivity.class);
		intent.putExtra("title", "路线");
		intent.putExtra("request_type", AppWebActivity.TYPE_URL);
		
		// Each address is written yy first, then xx; no request is made here, AppWebActivity
		// receives only the URL.
		String url = String.format("http://ditu.google.cn/maps?f=d&source=s_d&saddr=%s,%s&daddr=%s,%s&hl=zh&t=m&dirflg=h" , start.getYyString(),start.getXxString(), end.getYyString(),end.getXxString());
		intent.putExtra("source", url);

		return handler.obtainMessage(HANDLER_SUCCESS, intent); 
		
	}
	
}

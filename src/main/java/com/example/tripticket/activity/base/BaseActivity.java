/*
 * Shared base for the app's screens: it wires a common header and a five-button footer, reports
 * analytics on resume and pause, and runs the share dialog. Behaviour is chosen at runtime by
 * instanceof checks on currentActivity, so a subclass can lose a footer handler or get different
 * footer icons. onCreate removes the window title. On every screen except UploadMainActivity,
 * onStart then sets the footer icons, attaches the footer listeners (which loads the "setting"
 * preferences) and builds the header from myTitle. The share dialog and the confirmation dialog
 * pass their choice through the shareType field and write sync flags through the shared editor.
 */
package com.example.tripticket.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tripticket.activity.AccountActivity;
import com.example.tripticket.activity.DetailedPageActivity;
import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.MessageActivity;
import com.example.tripticket.activity.MoreActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.activity.SearchActivity;
import com.example.tripticket.activity.ShareBlogQQActivity;
import com.example.tripticket.activity.ShareBlogSNActivity;
import com.example.tripticket.activity.UploadMainActivity;
import com.example.tripticket.blog.qq.AuthActivity;
import com.example.tripticket.blog.sina.SinaAuthActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的基类
 * <p>
 * 该类中的所有功能是有继承它的类来决定的。
 * 实体类中最主要的是统一title头、底部操作菜单的监听事件。
 * <p>
 * 继承关系：
 * <p>{@link BasicActivity}
 * <p>{@link BaseActivity} {@link UpBaseActivity}
 * <p>{@link WebActivity}
 *
 */
public class BaseActivity extends BasicActivity{

	/**
	 * These values are stored in shareType, and showAlertDialog acts only on the Sina and QQ
	 * values.
	 */
	public final static int SHARE_TYPE_SINA = 100;
	public final static int SHARE_TYPE_QQ = 101;
	public final static int SHARE_TYPE_RENREN = 102;
	
	/**
	 * These are the values for mapType, which starts at MAP_TYPE_RANGE.
	 */
	public final static int MAP_TYPE_RANGE = 121;
	public final static int MAP_TYPE_SINGLE_SCENE = 122;
	
	/**
	 * Both stay null until valueOfPrefs runs. share() and showAlertDialog use them without a
	 * check, so listenBottom, called from onStart, must have run first.
	 */
	public SharedPreferences prefs = null;
	public SharedPreferences.Editor editor;
	protected int mapType = MAP_TYPE_RANGE;		//地图，范围查看
	/**
	 * This is true from onCreate until the end of the next onStart, so it is true only during the
	 * first start and not after a restart.
	 */
	public boolean isOnCreate = false;
	
    /**
     * Holds the subclass instance, and every instanceof check below tests this field to pick the
     * per-screen behaviour.
     */
    public Activity currentActivity = this;
    /**
     * Lets the anonymous listeners hand the activity to ConnRun and to the dialog builders.
     */
    public BaseActivity This = this;
    public String share_spread = "";
    /**
     * Shown as the header title in onStart, so set it through setMyTitle before onStart runs or
     * the placeholder text appears.
     */
    String myTitle = "会被替代";
    protected void setShare_spread(String content){
    	share_spread = content;
    }
    /**
     * Returns an empty string when no spread text is set. Otherwise the text goes in quotes inside
     * a fixed sentence with Users.shareUrl after it; for example, "West Lake" appears as "West
     * Lake" in quotes, followed by the URL.
     */
    public String getShare_spread(){
    	String content = "";
    	if (share_spread.length()>0){
    		content = String.format("我正在使用@出去啦-旅游指南游览 \"%s\"，准备好出去啦！%s", share_spread, Users.shareUrl);
    	}
    	return content;
    }
    // 默认分享spread
    public String getDefaultSpread(){
    	// The SMS share uses this message when share_spread is empty.
    	return "我最近在用出去啦-电商购票APP：随时随地查看景点交通、线路、门票及位置等信息；立即关注@出去啦-旅游指南客户端，旅游达人就是你！下载" + Users.shareUrl;
    }
    public BaseActivity() {
    	super();
    }

    public Intent mapIntent = new Intent(); 
    
    /**
     * Opens the private "setting" preferences only once and keeps a single editor for later
     * writes; calls after the first do nothing.
     */
    public void valueOfPrefs(){
        if (prefs==null){
            prefs = this.getSharedPreferences("setting",MODE_PRIVATE);
            editor = prefs.edit();
        }
    }
    public void setMyTitle(String title){
    	// A null title becomes an empty string, so Header shows an empty centre text instead of
    	// hiding it.
    	this.myTitle = (title == null) ? "" : title;
    }

    //====================================================默认头部以及底部重构===========
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
    	super.onResume();
        // Analytics sessions are paired: this call and the one in onPause both pass the same
        // activity.
        MobclickAgent.onResume(currentActivity); 
    }
    @Override
    protected void onPause() {
    	super.onPause();
        MobclickAgent.onPause(currentActivity); 
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    /**
     * Runs after the subclass's onCreate has set its layout, so the header and footer views can be
     * found. Every layout except UploadMainActivity's must contain those ids. The header and
     * footer are rebuilt on every start, including after a restart.
     */
    protected void onStart() {
    	super.onStart();
        if(!(currentActivity instanceof UploadMainActivity)){
            switchFooterImage();
            listenBottom();
            // The left button goes back, the right button goes home, and the title comes from
            // myTitle.
            Header("返回", myTitle, "首页");
        }
    	isOnCreate = false;
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	isOnCreate = true;
        // A window feature must be requested before any content is added, so subclasses have to
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   	
    }
    
    /**
     * 生成默认监听器
     */
    public void listenBack(View clickView){
        // Back just finishes the activity; WebActivity overrides this to step back through web
        // history first.
        clickView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Home is reached through a ConnRun range-list load, not through an Intent.
     */
    public void listenMain(View clickView){
        clickView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
	    		  boolean isUpdate = false;
				  ConnRun conn = new ConnRun(This);
		          // The footer's first button makes the same call but sends "5" where this sends
		          // "4"; the other arguments are the same.
		          conn.loading(ConnRun.X_range_list, new Object[]{"4", "2", isUpdate, "1", null});
            }
        }); 
    }
    
    /**
     * Starts a ConnRun bookmark-list load; the footer's second button calls it on
     * DetailedPageActivity.
     */
    public void bookMarkThisItem(String title, String colUrl, String subtitle){
    	ConnRun conRun=new ConnRun(This);
    	conRun.loading(ConnRun.X_bookmark_list);
    }
    /**
     * A null argument hides its view: the buttons become INVISIBLE and keep their space, while the
     * title becomes GONE. A label equal to "首页" gets the home listener and "返回" gets the back
     * listener. Any other label only sets the text and adds no listener. Only the left back button
     * also gets the back_btn background.
     */
    public void Header(String left_text, String center_text, String right_text){
        Button btn_left = (Button)findViewById(R.id.header_button_left);
        Button btn_right = (Button)findViewById(R.id.hreader_button_right);
        TextView text_middle = (TextView)findViewById(R.id.header_text_center);
        
        if (left_text == null)
        	btn_left.setVisibility(View.INVISIBLE);
        else{
        	btn_left.setText(left_text);
            if ("首页".equals(left_text))
            	listenMain(btn_left);
            else if ("返回".equals(left_text)){
            	listenBack(btn_left);
            	btn_left.setBackgroundResource(R.drawable.back_btn);
            }
        }
        
        if (center_text == null)
        	text_middle.setVisibility(View.GONE);
        else
        	text_middle.setText(center_text);
        
        if (right_text == null)
        	btn_right.setVisibility(View.INVISIBLE);
        else{
        	btn_right.setText(right_text);
            if ("返回".equals(right_text))
            	listenBack(btn_right);
            else if ("首页".equals(right_text))
            	listenMain(btn_right);
        }
    }
    
    /**
     * On MainActivity, each start wipes that activity's own preferences from getPreferences, which
     * is not the "setting" file. DetailedPageActivity shows store and share icons because its
     * second and third footer buttons bookmark and share. All other screens show search and
     * message icons.
     */
    public void switchFooterImage() {
    	// 主页清楚数据
    	if(currentActivity instanceof MainActivity){
    		getPreferences(MODE_PRIVATE).edit().clear().commit();
    	}
		if (currentActivity instanceof DetailedPageActivity){
	        ((ImageView)findViewById(R.id.bottom_btn_search)).setImageResource(R.drawable.store);
	        ((ImageView)findViewById(R.id.bottom_btn_msg)).setImageResource(R.drawable.share);
		} else {
	        ((ImageView)findViewById(R.id.bottom_btn_search)).setImageResource(R.drawable.search);
	        ((ImageView)findViewById(R.id.bottom_btn_msg)).setImageResource(R.drawable.message);
		}
	}
    /**
	 * 底部菜单栏监听事件
	 */
	LinearLayout bottom_first,bottom_second,bottom_third,bottom_four,bottom_five;
	/**
	 * Each footer button gets a handler except the one for the current screen, so tapping the
	 * current tab does nothing. The first call, valueOfPrefs, is what makes prefs and editor ready
	 * for share() and showAlertDialog.
	 */
	private void listenBottom() {
		valueOfPrefs();
        bottom_first = (LinearLayout)findViewById(R.id.linear_first);
        bottom_second = (LinearLayout)findViewById(R.id.linear_second);
        bottom_third = (LinearLayout)findViewById(R.id.linear_thrid);
        bottom_four = (LinearLayout)findViewById(R.id.linear_four);
        bottom_five = (LinearLayout)findViewById(R.id.linear_five);
        if (!(currentActivity instanceof MainActivity)){
	        bottom_first.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {  
			  		boolean isUpdate = false;
					ConnRun conn = new ConnRun(This);
			        conn.loading(ConnRun.X_range_list, new Object[]{"5", "2", isUpdate, "1", null});
	            }  
	        });
        }
        if (!(currentActivity instanceof SearchActivity)){
	        bottom_second.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {  
	        	  // On the detail page this button bookmarks instead of opening search, which
	        	  // matches the store icon set in switchFooterImage.
	        	  if(currentActivity instanceof DetailedPageActivity)
	        		  	bookMarkThisItem("", "", "");
	        	  	else
		                ActivityManagers.startActivity(BaseActivity.this,SearchActivity.class);
	            }  
	        });
        }
        if (!(currentActivity instanceof MessageActivity)){
	        bottom_third.setOnClickListener(new View.OnClickListener() {
	            // On the detail page this button opens the share dialog; on other screens it loads
	            // footer messages through ConnRun.
	            public void onClick(View v) {  
	              //判断起当前页面使用，为详情页面share
	              if(currentActivity instanceof DetailedPageActivity){
	            	  share();
	              }

	              else{
	            	  ConnRun conn = new ConnRun(This);
	            	  conn.loading(ConnRun.X_footer_msg, new Object[]{"1"});
              }	
	            }  
	        });
        }
        if (!(currentActivity instanceof AccountActivity)){
        bottom_four.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {        
            	  ActivityManagers.startActivity(BaseActivity.this, AccountActivity.class);
            }  
        });
        }
        if (!(currentActivity instanceof MoreActivity)){
        bottom_five.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  
            	ActivityManagers.startActivity(BaseActivity.this,MoreActivity.class);
            }  
        });
        }
    }
	/**
	 * The dialog is shown first and only then resized to full width and wrap-content height,
	 * centred on screen.
	 */
	public void share(){
    	//自定义dialog界面显示
		View share = LayoutInflater.from(This).inflate(R.layout.share_dialog_layout, null);
		//新建一个AlertDialog
	    final AlertDialog alert = new AlertDialog.Builder(This)
	            .setView(share)
	            .show();
	    alert.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	    alert.getWindow().setGravity(Gravity.CENTER);
	    
	    // These are final so the local listener class can compare the clicked view against them by
	    // identity.
	    final Button btn_msg = (Button)share.findViewById(R.id.share_dia_msg);
	    final Button btn_sina = (Button)share.findViewById(R.id.share_dia_blog_sina);
	    final Button btn_qq = (Button)share.findViewById(R.id.share_dia_blog_qq);
	    Button btn_cancel = (Button)share.findViewById(R.id.share_dia_blog_cancel);	 
	    // One listener serves all four buttons and always closes the dialog first, so the cancel
	    // button needs no branch of its own.
	    class TmpOnclickLitener implements View.OnClickListener{		    	
				@Override
				public void onClick(View v) {
					alert.cancel();
					if (v==btn_msg){
		                Intent it = new Intent(Intent.ACTION_VIEW);  
		                if (share_spread.length()>0){
		                	it.putExtra("sms_body", getShare_spread());		                	
		                }else{
		                	it.putExtra("sms_body", getDefaultSpread());		                	
		                }
		                // This MIME type with an sms_body extra opens the messaging app with the
		                // text already filled in.
		                it.setType("vnd.android-dir/mms-sms");  
		                startActivity(it); 
				        MobclickAgent.onEvent(This, "Share_ID");
					}else if(v==btn_sina){
						// Sync counts as on only when the stored value is exactly "true"; a
						// missing key reads as "false".
						String syn = prefs.getString("syn_sina", "false");
						if (!"true".equals(syn)){
				            // shareType must be set before showAlertDialog, because its buttons
				            // read the field when clicked, not when the dialog is shown.
				            shareType = SHARE_TYPE_SINA;
				            showAlertDialog("新浪微博同步设置未开启, 请进入同步设置, 开启并登录新浪微博!");
							return;
						}else{
							//标示用于分享之前登录
				  		    editor.putString("openingSina", "false");
				  		    editor.commit();
		                    // Without a login, this tap starts the Sina login and opens no share
		                    // screen. With a login it opens the share screen, adding the spread
		                    // text only when it is not empty.
		                    if (!ShareBlogSNActivity.isLogin) {
		                    		SinaAuthActivity sina = new SinaAuthActivity(This);
		                    		sina.login();
		                    }
		                    else {
		                    		Intent intent = new Intent(This, ShareBlogSNActivity.class);
		                    		if (share_spread.length()>0){
		                    			intent.putExtra("getShare_spread", getShare_spread());							
		                    		}
		                    		startActivity(intent);
		                    }							
						}
					}else if(v==btn_qq){
			            String syn = prefs.getString("syn_qq", "false");
			            if (!"true".equals(syn)){
			                shareType = SHARE_TYPE_QQ;
				            showAlertDialog("腾讯微博同步设置未开启, 请进入同步设置, 开启并登录腾讯微博!");
			            	return;
			            }else{
			                //标示用于分享之前登录
				  		    editor.putString("openingQQ", "false");
				  		    editor.commit();
			            	// A null oauth token sends the user to the confirmation dialog instead
			            	// of starting a login directly.
			            	if(ShareBlogQQActivity.oauth == null){
			                    shareType = SHARE_TYPE_QQ;
			                    showAlertDialog("腾讯微博已失效, 请进入同步设置, 重新开启腾讯微博!");
			                    return;
			            	} else{
			            		Intent intent = new Intent(This, ShareBlogQQActivity.class);					            		
			            		if (share_spread.length()>0){
			            			intent.putExtra("getShare_spread", getShare_spread());							
			            		}
			            		startActivity(intent);
			            	}
			                
			            }
					}
				}		    	
		}
        TmpOnclickLitener tmp_listener = new TmpOnclickLitener();
        btn_msg.setOnClickListener(tmp_listener);
        btn_sina.setOnClickListener(tmp_listener);
        btn_qq.setOnClickListener(tmp_listener); 
        btn_cancel.setOnClickListener(tmp_listener);
	}
	
	/**
	 * The base returns null here, and getSid returns the four-letter string "null", not a null
	 * reference.
	 */
	public XXYY getXXYY() {
		return null;
	};

	public String getSid(){
		return "null";
	}

	/**
	 * share() sets this just before calling showAlertDialog. While it is still 0, neither dialog
	 * button touches the share flags.
	 */
	private int shareType;
	public void showAlertDialog(String msg){
        new AlertDialog.Builder(This).setMessage(msg)    
        .setPositiveButton("是", new DialogInterface.OnClickListener(){   
            @Override    
            public void onClick(DialogInterface dialog, int which) {             
                // Yes sets the opening flag for the chosen service, then logs in or opens its
                // share screen. The single commit after the switch saves the flag.
                switch(shareType){
                case SHARE_TYPE_SINA:
        		    editor.putString("openingSina", "true");
                    if (!ShareBlogSNActivity.isLogin) {
                    		SinaAuthActivity sina = new SinaAuthActivity(This);
                    		sina.login();
                    }
                    else {
                            ActivityManagers.startActivity(This, ShareBlogSNActivity.class);
                    }
                	break;
                case SHARE_TYPE_QQ:
					editor.putString("openingQQ", "true");
                    if (ShareBlogQQActivity.oauth== null) {
                    		AuthActivity qq = new AuthActivity();
                    		qq.login(This);
                    }
                    else {
                    		ActivityManagers.startActivity(This, ShareBlogQQActivity.class);
                    }
                	break;
                }
                editor.commit();
                
            }    
        }).setNegativeButton("否", new DialogInterface.OnClickListener(){   
            @Override    
            public void onClick(DialogInterface dialog, int which) {    
                // No turns sync off for that service, so the next share tap shows the dialog
                // again.
                switch(shareType){
                case SHARE_TYPE_SINA:
        		     editor.putString("syn_sina", "false");;
                	break;
                case SHARE_TYPE_QQ:
        		     editor.putString("syn_qq", "false");;
                	break;
                }
                editor.commit();
            }    
        }).show();  
	
	
	}
}

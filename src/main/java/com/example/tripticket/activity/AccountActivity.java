/*
 * Builds the account centre menu from the Wordpage.account titles, each row paired with the same
 * arrow image through a SimpleAdapter, and routes a tapped row by its position. Rows 0, 1 and 3
 * open another screen, row 2 asks ConnRun to load X_bookmark_list, and row 4 logs out by clearing
 * preferences and resetting the static Users fields before loading X_range_list. Header ignores
 * the caller's texts and shows the stored user name on the right button, wiring that button to the
 * login screen only while the name is the default.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.Wordpage;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 账户中心主页面
 */

public class AccountActivity extends BaseActivity
{
	/**
	 * Shared by the click handler; isUpdate is only ever passed, still false, in the logout
	 * request.
	 */
	ConnRun conn=new ConnRun(this);
	boolean isUpdate=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_layout);

		ListView listview = (ListView) findViewById(R.id.account_listview);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// One row per entry of Wordpage.account, so the click switch depends on that array's
		// order: position 2 must stay the bookmark row and position 4 the logout row.
		for (int i = 0; i < Wordpage.account.length; i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", Wordpage.account[i]);
			listItem.put("image", R.drawable.msg_arrow_627);
			listItems.add(listItem);
		}

		// The keys "title" and "image" map by index to the text view and image view of
		// public_listview_layout.
		SimpleAdapter adapter = new SimpleAdapter(this, listItems,R.layout.public_listview_layout, new String[]
		{ "title", "image" }, new int[]
		{ R.id.retrieve_item_text, R.id.retrieve_item_image });
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				Intent intent=new Intent();
				// SINGLE_TOP keeps a repeated tap from stacking a second copy of a screen that is
				// already on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				switch (position)
				{
				case 0:
					intent.setClass(This, AccountInformationActivity.class);
					intent.putExtra("cla", "Account");
					startActivity(intent);
					break;
				case 1:
					intent.setClass(This, AccountOrderActivity.class);
					startActivity(intent);
					break;
					
				case 2:
					conn.loading(ConnRun.X_bookmark_list);
					break;
				case 3:
					intent.setClass(This, MoreNotesActivity.class);
					startActivity(intent);
					break;
				case 4:
					//退出登陆
					valueOfPrefs();
					// The whole preference store is cleared, user_name included, so the next
					// Header call falls back to the login label.
					editor.clear();
					editor.commit();
					Users.setLandUser(false);
					Users.setTmpUser(false);
					Users.uid = "";
					Users.usename="游客";
					// The request is made after Users is reset, so it goes out with the guest
					// state.
					conn.loading(ConnRun.X_range_list, new Object[]{"1","1",isUpdate,"1",null});
					break;
				default:
					break;
				}
			}
		});
		MobclickAgent.onEventBegin(This, "Account_ID");
	}
	@Override
	public void Header(String left_text, String center_text,String right_text)
	{
		valueOfPrefs();
		// When no name is stored, the default "登录" is both the button label and the sign that
		// nobody is logged in.
		String userName=prefs.getString("user_name", "登录");
		
		super.Header("返回", "账户", userName);
		// Only in the logged-out case does the right button get a listener; with a stored name it
		// gets no click action here.
		if (userName.equals("登录"))
		{
			Button btn_login=(Button)findViewById(R.id.hreader_button_right);
			btn_login.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent i=new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);					
					i.setClass(This, MoreLoginActivity.class);
					startActivity(i);
					
				}
			});
		}
	}
};

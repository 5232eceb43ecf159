/*
 * Shows a province list that the caller passes in as the parcelable "content_list", and returns
 * the chosen province under result code 24. The adapter and click handler are attached only when
 * the "msg" extra equals "province"; any other value leaves the list empty. A choice also updates
 * the static Users fields, so the selection is kept after this screen closes.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.ProvinceAdapter;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.source.Users;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProvinceUtilListActivity extends BaseActivity {
	
	List<CommonContent> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_utillist_layout);
		TextView city_util_title = (TextView) findViewById(R.id.province_util_title);
		
		list = getIntent().getParcelableArrayListExtra("content_list");
		ListView listView = (ListView) findViewById(R.id.province_util_list);
		if(getIntent().getStringExtra("msg").equals("province")){
			setMyTitle("省列表");
			city_util_title.setText("省列表	");
			ProvinceAdapter adapter = new ProvinceAdapter(this, list, ProvinceAdapter.SELECT_PROVINCE);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					Intent intent = new Intent();
					
					// Row 0 is treated as the no-limit choice: it returns the literal label and
					// the string "null" as its id, and leaves Users untouched.
					if(position==0){
						intent.putExtra("sight_pro", "不限");
						intent.putExtra("sight_pro_id", "null");
					}else{
						
						String pid = list.get(position).map.get("id");
						Users.pid = pid;
						Users.pname = list.get(position).map.get("name");
						// Picking a new province clears the stored city, so a city from the old
						// province is not kept.
						Users.cPid = "null";
						Users.cName = "";
						Users.user_pro = list.get(position).map.get("name");
						Users.user_pro_id = Users.pid;
						intent.putExtra("sight_pro", list.get(position).map.get("name"));//返回的省名称 
						intent.putExtra("sight_pro_id", list.get(position).map.get("id"));//返回省ID
					}
					
					setResult(24, intent);
					finish();
				}
			});
		}
		
		MobclickAgent.onEvent(This, "ProvinceUtilList_ID");
	}
	
}

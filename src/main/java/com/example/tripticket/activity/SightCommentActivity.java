/*
 * Shows one page of comments handed over by the launching intent. When there is more than one
 * page, it adds previous and next buttons below the list. onCreate strips the "total" marker from
 * the list and turns it into a page count. The buttons ask the shared ConnRun to load the
 * neighbouring page with the same sid and sort.
 */
package com.example.tripticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.adapter.SightCommentItemAdapter;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.ConnRun;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SightCommentActivity extends BaseActivity {
	List<CommonContent> list = null;
	public View listFooter=null;
	public View next_page = null;
	public View pre_page = null;
	public int currentPage = 1;
	public int maxPage = 1;
	ConnRun conn = new ConnRun(This);

	public boolean isExesitFooterView = false;
	String sid, sort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sight_comment_layout);
		ListView listview = (ListView) findViewById(R.id.sight_comment_list);
		list = this.getIntent().getParcelableArrayListExtra("content_list");
		int total = doCaculateMaxPage(list);
		if (total > 0) {
			// Ceiling division at 15 comments per page replaces the raw count that
			// doCaculateMaxPage stored: a total of 31 gives (31 + 14) / 15 = 3 pages, and 30 gives
			// 2.
			this.maxPage = (total + 14) / 15;

			
			showLog("total",total);
		}
		
		// The extra must hold a decimal string, because Integer.parseInt throws on null or
		// non-numeric text.
		currentPage =Integer.parseInt(this.getIntent().getStringExtra("currentPage"));
		sid = this.getIntent().getStringExtra("sid");
		sort = this.getIntent().getStringExtra("sort");
		// The literal text "null" counts as no sid, the same marker the sort screens return for an
		// unrestricted choice.
		if(sid!=null && sid.length()!=0 && !sid.equals("null")){
			this.setMyTitle(Users.sname+"的评价");
			Log.i("User.name", Users.sname);
		}else{
			this.setMyTitle("城市评价");

		}
		
		SightCommentItemAdapter adapter = new SightCommentItemAdapter(this, list);
			
		if(this.maxPage>1){
			listFooter = LayoutInflater.from(This)
					.inflate(R.layout.widget_item_cmn_nextpage, null);
	
			
			
			next_page = listFooter.findViewById(R.id.scene_next_page);
			next_page.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					conn.loading(
							2002,
							new Object[]{
									sid,
									sort,
									(currentPage+1)+""
							});
					
				}
			});
			pre_page = listFooter.findViewById(R.id.scene_pre_page);
			pre_page.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					conn.loading(
							2002,
							new Object[]{
									sid,
									sort,
									(currentPage-1)+""
							});
					
				}
			});
			
			
			// Only these cases set visibility, so on page 1 both buttons keep whatever the footer
			// layout declares.
			if(currentPage==maxPage){
				next_page.setVisibility(View.GONE);
				pre_page.setVisibility(View.VISIBLE);
			}
			if(currentPage>1 && currentPage<maxPage){
				pre_page.setVisibility(View.VISIBLE);
			}
			// The footer is added before setAdapter because older ListView versions reject
			// addFooterView once an adapter is set.
			listview.addFooterView(listFooter);
			isExesitFooterView = true;
		}
		
		listview.setAdapter(adapter);

		MobclickAgent.onEvent(This, "SightComment_ID");

	}
	/**
	 * Removes the first node named "total" (in any case) so the adapter never shows it, and
	 * returns its count, or 0 when no such node has a value. maxPage briefly holds that count
	 * until onCreate overwrites it with the page count.
	 */
	private int doCaculateMaxPage(List<CommonContent> list) {
		for (int i = 0; i < list.size(); i++) {
			CommonContent content = list.get(i);
			if ("total".equalsIgnoreCase(content.node)) {
				String totlestr = content.map.get("total");
				list.remove(i); // 设置好分页大小后，移除total节点
				if (totlestr != null && totlestr.length() > 0) {
					maxPage = Integer.parseInt(totlestr.trim());
					return maxPage;
				}
			}

		}
		return 0;
	}

	@Override
	public void Header(String back, String title, String check) {
		super.Header("返回", Users.sname+"的评价", "评论");
		Button btn_ok = (Button) findViewById(R.id.hreader_button_right);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(This,SightComActivity.class);
				// CLEAR_TOP closes the activities above any SightComActivity already in the task
				// instead of stacking another copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("sid", sid);
				startActivity(intent);
			}
		});
	}

}

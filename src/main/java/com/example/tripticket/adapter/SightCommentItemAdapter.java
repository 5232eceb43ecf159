/*
 * Binds comment entries to recycled rows. When a row view is first inflated, its four child views
 * are found and kept in a ViewHolder set as the tag. Reused views get the holder back from the tag
 * instead of searching again. Values are read by key from the entry's map on every call, so a
 * reused row never shows stale text.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.handler.CommonContent;

import java.util.List;

/**
 * 景点评论 数据适配器
 * 每行显示评论人、时间、内容，lenver 以星级显示。
 */
public class SightCommentItemAdapter extends AppAdapter {

	private List<CommonContent> list;

	public SightCommentItemAdapter(Context context, List<CommonContent> list)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sight_comment_item_row, null);
			holder.uname = (TextView)convertView.findViewById(R.id.sight_comment_item_uname);
			holder.time = (TextView)convertView.findViewById(R.id.sight_comment_item_time);
			holder.info = (TextView)convertView.findViewById(R.id.sight_comment_item_info);
			holder.lenver = (RatingBar)convertView.findViewById(R.id.sight_comment_item_lenver);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		CommonContent content = list.get(position);
		holder.uname.setText(content.map.get("uname"));
		holder.time.setText(content.map.get("time"));
		holder.info.setText(content.map.get("info"));
		// lenver is the number of stars, sent as a decimal string.
		holder.lenver.setRating(Float.parseFloat(content.map.get("lenver").trim()));
		return convertView;
	}

	private class ViewHolder
	{
		TextView uname, time, info;
		RatingBar lenver;
	}
}

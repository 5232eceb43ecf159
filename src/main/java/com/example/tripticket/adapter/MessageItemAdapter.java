/*
 * Lists messages by title and marks each one as read or unread through its text color and icon.
 * Rows are created lazily in getView and recycled with a ViewHolder kept in the view's tag. All
 * display state comes from the MessageContent list passed in.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.handler.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageItemAdapter extends AppAdapter {

	private List<MessageContent> msg_list;
	Map<Integer, Bitmap> iconMap = new HashMap<Integer, Bitmap>();

	public MessageItemAdapter(Context context, List<MessageContent> msg_list) {
		this.context = context;
		this.msg_list = msg_list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return msg_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MessageContent, so callers that need the message
		// must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.widget_item_message, null);
			TextView title = (TextView) convertView.findViewById(R.id.widget_item_msg_title);
			ImageView img = (ImageView) convertView.findViewById(R.id.widget_item_msg_image1);
			holder.title = title;
			holder.img = img;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println(msg_list.get(position).title + "------->");
		holder.title.setText(msg_list.get(position).title);
		// The message's icon field carries the read flag. "0" means unread and is drawn black with
		// the unread icon. Any other value, including null, is treated as read and drawn gray.
		holder.isRead = msg_list.get(position).icon;
		if ("0".equals(holder.isRead)) {
			holder.title.setTextColor(Color.BLACK);
			holder.img.setBackgroundResource(R.drawable.msg_read_unreaded);
		} else {
			holder.title.setTextColor(Color.GRAY);
			holder.img.setBackgroundResource(R.drawable.msg_read_readed);
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * It is set on every bind, so it matches the current position and not the row's first use.
		 */
		String isRead;
		ImageView img;
		TextView title;
	}

}

/*
 * Builds every row view once, in init, from each entry's "name" value. getView returns the
 * prebuilt view for a position and ignores convertView.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.handler.CommonContent;

import java.util.List;

/**
 * 省份列表 数据适配器
 */
public class ProvinceAdapter extends AppAdapter {
	List<CommonContent> list;
	/**
	 * Rows show the "name" key. SELECT_PROVINCE inserts a "不限" entry at the front of the caller's
	 * list, so row n is list.get(n).
	 */
	public static final int SELECT_PROVINCE = 2;
	private View[] items;

	public ProvinceAdapter(Context context, List<CommonContent> list, int type)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		if(type == SELECT_PROVINCE)
		{
			CommonContent content = new CommonContent();
			content.map.put("name", "不限");
			list.add(0, content);
		}
		init();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items[position];
	}

	public void init()
	{
		// The array is sized to the list as it stands when init runs. After the list changes, init
		// has to run again before rows for new positions are asked for.
		items = new View[list.size()];
		for(int i = 0; i < list.size(); i++)
		{
			items[i] = inflater.inflate(R.layout.widget_city_search_layout, null);
			TextView text = (TextView)items[i].findViewById(R.id.city_search_item_city);
			text.setText(list.get(i).map.get("name"));
		}
	}

}

/*
 * Lists filter choices for tickets or sights, with an extra first entry, "不限". The constructor
 * inserts that entry at index 0 of the caller's list, which changes that list too, and then builds
 * every row. Rows read their text from the stype key in ticket mode or the sopt key in sight mode.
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

public class TicketSortAdapter extends AppAdapter {
	List<CommonContent> list;
	/**
	 * These are the mode codes passed as type. Any other value skips both the added entry and
	 * init.
	 */
	public static final int SELECT_SIGHT = 111;
	public static final int SELECR_TICKET = 112;
	private  View[] items;
	
	public TicketSortAdapter(Context context, List<CommonContent> list, int type)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		if(type == SELECR_TICKET)
		{
			CommonContent content = new CommonContent();
			content.map.put("stype", "不限");
			// Inserting at 0 shifts every real entry down by one, so position 0 is always the
			// unrestricted choice.
			list.add(0,content);
			init(SELECR_TICKET);
			
		}
		else if(type == SELECT_SIGHT)
		{
			CommonContent con = new CommonContent();
			con.map.put("sopt", "不限");
			list.add(0, con);
			init(SELECT_SIGHT);
		}
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
	
	public void init(int typpe)
	{
		
		items = new View[list.size()];
		for(int i = 0; i < list.size(); i++)
		{
			items[i] = inflater.inflate(R.layout.widget_city_search_layout, null);
			TextView text = (TextView)items[i].findViewById(R.id.city_search_item_city);
			// typpe picks the map key. The first entry was built with the same key, so every row
			// reads its text from that one key.
			if(typpe == SELECR_TICKET)
			{
				text.setText(list.get(i).map.get("stype"));
			}
			else if(typpe == SELECT_SIGHT)
			{
				text.setText(list.get(i).map.get("sopt"));
			}
		}
	}

}

/*
 * Shows purchased ticket records in the shopping-cart row layout with the delete button hidden, so
 * the rows are read-only. Rows are built lazily in getView, and recycled views are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.tool.MySqlite;

import java.util.List;

public class AlreadyBuyAdapter extends AppAdapter{
	
	MySqlite mysqlite;
	/**
	 * Each record holds 0 name, 1 unit price, 2 total price, 3 ticket count and 4 time.
	 */
	List<List<String>> lls;
	
	public AlreadyBuyAdapter(Context context,List<List<String>> list)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.lls = list;
	}
	@Override
	public int getCount() 
	{
		return lls.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lls.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once. A recycled row returns its
		// holder from the tag instead.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.widget_shopcart_new_layout, null);
			holder.name = (TextView)convertView.findViewById(R.id.widget_shopcart_sname);
			holder.danprice = (TextView)convertView.findViewById(R.id.widget_shopcart_danva);
			holder.ticketnum =(TextView)convertView.findViewById(R.id.widget_shopcart_ticva);
			holder.totalPrice = (TextView)convertView.findViewById(R.id.widget_shopcart_totalva);
			holder.time = (TextView)convertView.findViewById(R.id.widget_shopcart_timeva);
			holder.btn = (Button)convertView.findViewById(R.id.widget_shopcart_del);
			// The button is hidden once, at inflation. Recycled rows keep it hidden because only
			// views made here are reused.
			holder.btn.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
	
		
		holder.name.setText(lls.get(position).get(0));
		holder.danprice.setText(lls.get(position).get(1));
		// Index 3 is shown as the ticket count and index 2 as the total, so the setters do not
		// follow index order.
		holder.ticketnum.setText(lls.get(position).get(3));
		holder.totalPrice.setText(lls.get(position).get(2));
		holder.time.setText(lls.get(position).get(4));
		return convertView;
	}
	
	private class ViewHolder
	{
		  TextView name, danprice, ticketnum, totalPrice, time;
		  Button btn;
	}
}

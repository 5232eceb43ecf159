/*
 * Shows shopping-cart entries with name, unit price, ticket count, total and time, plus a delete
 * button on each row. All row views are built by init at construction. A delete click removes the
 * cart row from SQLite by its id, removes the entry from the shared list, rebuilds every view and
 * notifies the list. Each inner list uses indexes 0 to 4 for the shown fields and 6 for the
 * database id.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.tool.MySqlite;

import java.util.List;

/**
 * 购物车 数据适配器
 * 
 *
 */
public class ShopCartAdapter extends AppAdapter{
	/**
	 * A fresh array replaces this on every init call, so getView always reads the latest set of
	 * rows.
	 */
	private  View[] items; 
	MySqlite mysqlite;
	List<List<String>> lls;
	int index = 0;
	
	public ShopCartAdapter(Context context,List<List<String>> list)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// Opens a helper for Tickets.db at version 1. Each click opens a connection and closes it
		// afterwards.
		this.mysqlite = new MySqlite(context, "Tickets.db", null , 1);
		this.lls = list;
		init();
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
		return items[position];
	}

	private void init()
	{
		
		items = new View[lls.size()];
		for(int i = 0; i < lls.size(); i++)
		{
			items[i] = inflater.inflate(R.layout.widget_shopcart_new_layout, null);
			TextView name = (TextView)items[i].findViewById(R.id.widget_shopcart_sname);
			TextView danprice = (TextView)items[i].findViewById(R.id.widget_shopcart_danva);
			TextView ticketnum =(TextView)items[i].findViewById(R.id.widget_shopcart_ticva);
			TextView totalPrice = (TextView)items[i].findViewById(R.id.widget_shopcart_totalva);
			TextView time = (TextView)items[i].findViewById(R.id.widget_shopcart_timeva);
		
			
			name.setText(lls.get(i).get(0));
			danprice.setText(lls.get(i).get(1));
			// Index 3 goes to the ticket count and index 2 to the total, the same mapping the
			// purchase history uses.
			ticketnum.setText(lls.get(i).get(3));
			totalPrice.setText(lls.get(i).get(2));
			time.setText(lls.get(i).get(4));
			
			index =  i;
			// The anonymous listener needs a final copy of i. It matches the list only until the
			// list changes, which is why each delete rebuilds the rows.
			final int position = i;
			
			System.out.println(index);
			Button btn_del  = (Button)items[i].findViewById(R.id.widget_shopcart_del);
			btn_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					SQLiteDatabase db = mysqlite.getReadableDatabase();
					// The transaction commits only if setTransactionSuccessful runs. If execSQL
					// throws, endTransaction rolls back and the exception propagates before the
					// list is touched.
					db.beginTransaction();
					try
					{
						// Index 6 is the row's id, so only this cart row leaves the database.
						db.execSQL("delete from shopcart where id = ?", new Object[]{lls.get(position).get(6)});
						db.setTransactionSuccessful();
					}
					finally 
					{
						db.endTransaction();
					}
					db.close();
					// The entry is removed after the database delete because the delete reads the
					// id from it.
					lls.remove(position);
					// rebuild the rows so positions match the list again
					init();
					notifyDataSetChanged();
				}
			});
		}
	}
}

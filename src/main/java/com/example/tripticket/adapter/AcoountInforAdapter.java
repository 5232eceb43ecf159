/*
 * Shows saved contacts as name and phone rows, each with a delete button that removes the matching
 * user record from the local SQLite database. The constructor builds every row view up front in
 * init, so getView only hands back a prebuilt view. A delete click removes the database row, drops
 * the entry from the shared list, rebuilds all row views and tells the list to refresh.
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

public class AcoountInforAdapter extends AppAdapter{
	/**
	 * Holds one prebuilt row per list entry, indexed by position. A new array replaces it whenever
	 * an entry is deleted.
	 */
	public  View[] items; 
	MySqlite mysqlite;
	SQLiteDatabase db;
	/**
	 * Each inner list holds the name at index 0 and the phone at index 1. Deletes remove entries
	 * from the caller's list in place.
	 */
	List<List<String>> lls;
	int index = 0;
	
	public AcoountInforAdapter(Context context,List<List<String>> list)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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
		// convertView is ignored because every row already exists in items.
		return items[position];
	}

	private void init()
	{
		
		items = new View[lls.size()];
		for(int i = 0; i < lls.size(); i++)
		{
			items[i] = inflater.inflate(R.layout.widget_infor_show_layout, null);
			TextView name = (TextView)items[i].findViewById(R.id.widget_infor_show_name);
			TextView phone = (TextView)items[i].findViewById(R.id.widget_infor_show_phone);
			
			name.setText(lls.get(i).get(0));
			phone.setText(lls.get(i).get(1));
			
			index =  i;
			final int position = i;
			Button btn_del  = (Button)items[i].findViewById(R.id.widget_infor_show_del);
			btn_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					db = mysqlite.getReadableDatabase();
					db.beginTransaction();
					try
					{
						// Matches on name and phone together, so every user row with that same
						// pair is deleted.
						db.execSQL("delete from user where name = ? and phone = ?", new Object[]{lls.get(position).get(0), lls.get(position).get(1)});
						db.setTransactionSuccessful();
					}
					finally 
					{
						db.endTransaction();
					}
					db.close();
					// This must come after the delete, because the delete reads the name and phone
					// from this entry.
					lls.remove(position);
					// rebuild the rows so positions match the list again
					init();
					// The ListView then calls getCount and getView again, now reading from the new
					// items array.
					notifyDataSetChanged();
				}
			});
		}
	}
}

/*
 * Shows notes as rows with a title from index 0 and a type from index 1 of each inner list. All
 * row views are inflated once in the constructor, so the rows reflect the list as it was at
 * construction.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tripticket.activity.R;

import java.util.List;

public class MoreNotesAdapter extends AppAdapter{
	
	List<List<String>> lls;
	private View[] items;
	public MoreNotesAdapter(Context context,List<List<String>> list )
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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
		// convertView is ignored, and each position keeps its own inflated view.
		return items[position];
	}
	
	private void init()
	{
		
		items = new View[lls.size()];
		for(int i = 0; i < lls.size(); i++)
		{
			items[i] = inflater.inflate(R.layout.widget_notes_layout, null);
			TextView title = (TextView)items[i].findViewById(R.id.widget_note_textView1);
			TextView stype = (TextView)items[i].findViewById(R.id.widget_note_textView2);

			title.setText(lls.get(i).get(0));
			stype.setText(lls.get(i).get(1));
		}
	}
}

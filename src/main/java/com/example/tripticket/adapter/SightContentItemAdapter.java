/*
 * Lists a scenic spot's items by title, each with an icon downloaded from the web, followed by one
 * fixed rating row at the end. init inflates every row, creates the image handler, then starts one
 * background thread per item to fetch its icon. Each thread posts the drawable to the handler,
 * which sets it on the row at the message's what position. Because the handler is created before
 * any download starts, every message finds it in place.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.util.HttpImageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景区  数据适配器
 * 作用：加载景区信息
 *
 *
 */
public class SightContentItemAdapter extends AppAdapter{
	
	private View[] items;
	private List<CommonContent> list;
	Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
	
	public SightContentItemAdapter(Context context, List<CommonContent> list)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		init();
	}

	@Override
	public int getCount()
	{
		// This is one more than the list, because the last position is the rating row. For three
		// items it returns 4, and position 3 is the rating row.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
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
	
	/**
	 * 对图片链接进行网络连接
	 * @param position
	 * @param url
	 */
	public void handlerIconList(final int position,final String url)
	{
		new Thread()
		{
			@Override
			public void run() {
				Drawable headImage = HttpImageHelper.getImage(url);
				// A failed download sends nothing, so that row keeps the layout's default icon.
				if (headImage != null)
				{
					// The position travels as msg.what and the drawable as msg.obj, which is the
					// pair handleMessage reads back.
					Message msg = imageHandler.obtainMessage(position, headImage);
					imageHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 初始化界面
	 */
	private void init()
	{
		// The extra slot holds the rating row at index list.size().
		items = new View[list.size()+1];
		for(int i = 0; i < list.size(); i++)
		{
			items[i] = inflater.inflate(R.layout.weight_item_sight_layout, null);
			TextView text = (TextView)items[i].findViewById(R.id.sight_item_content_text);			
			text.setText(list.get(i).map.get("title"));
		}
		
		items[list.size()] = inflater.inflate(R.layout.weight_item_sight_layout, null);		
		TextView text_score = (TextView)items[list.size()].findViewById(R.id.sight_item_content_text);	
		// The rating row gets a fixed local icon. It is outside the download loop, so no message
		// ever targets it.
		items[list.size()].findViewById(R.id.sight_item_content_icon).setBackgroundResource(R.drawable.city_icon_score);
		text_score.setText("景区评价");
		
		// The Handler binds to the Looper of the thread running init. When the adapter is
		// constructed on the UI thread, view updates happen there and not on the download threads.
		imageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				View image = items[msg.what].findViewById(R.id.sight_item_content_icon);
				
				image.setBackgroundDrawable((Drawable) msg.obj);	
				super.handleMessage(msg);
			}
		};
		//----------------------------------加载图片 start----------------------------------
			
		for (int i = 0; i < list.size(); i++) {
			handlerIconList(i, list.get(i).map.get("icon"));

		}
		//----------------------------------加载图片 end----------------------------------
	}
	
}

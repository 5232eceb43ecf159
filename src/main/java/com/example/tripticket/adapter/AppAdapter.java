/*
 * Abstract base for the app's list adapters. It redeclares the BaseAdapter methods as abstract and
 * holds the inflater, context and image handler, which subclasses set in their own constructors.
 */
package com.example.tripticket.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 所有adapter的父类，主要定义了成员变量
 * 
 *
 */
public abstract class AppAdapter extends BaseAdapter {

	/**
	 * It is null here, and every subclass assigns it in its constructor before building rows.
	 */
	protected LayoutInflater inflater;
	protected Context context;
	
	/**
	 * 显示图片用的handler
	 */
	protected Handler imageHandler;
	
	@Override
	public abstract int getCount(); 
	
	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}

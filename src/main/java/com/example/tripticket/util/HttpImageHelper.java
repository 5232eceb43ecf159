/*
 * Downloads an image over HTTP into memory and turns it into a Bitmap or Drawable. getHttpImage
 * performs the GET and hands the stream to readInputStream; getBitmap and the getImage overloads
 * decode those bytes and return null when the download throws an IOException. Each call blocks its
 * thread for the whole download.
 */
package com.example.tripticket.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpImageHelper
{
	public static final String example = "http://images.example/Files/02007/07/6/2007070811554599056.jpg" ;
	public static final String example1 = "http://pictures.example/uploads/allimg/110807/003931HK-15.jpg" ;
	public static final String weather = "http://pictures.example/uploads/allimg/110807/003931HK-15.jpg" ;
	
	/**
	 * 获取网络图片资源
	 * @param urlStr 图片地址
	 * @return 图片字节数组
	 */
	public static byte[] getHttpImage(String urlStr) throws IOException 
	{
		URL url = new URL(urlStr);
		HttpURLConnection con = (HttpURLConnection)url.openConnection();
		con.setRequestMethod("GET");
		InputStream inputStream = con.getInputStream();
		// The stream and the connection are released in finally, whether reading succeeds or
		// throws.
		try {
			return readInputStream(inputStream);
		} finally {
			inputStream.close() ;
			con.disconnect();
		}
	}
	
	/**
	 * 从输入流中获取字节数组
	 * 
	 * @param inputStream 输入流
	 * @return 读取到的字节数组
	 */
	public static byte[] readInputStream(InputStream inputStream) throws IOException
	{
		// Reads 1024-byte chunks until read returns -1; a 2500-byte body takes reads of 1024, 1024
		// and 452.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
			while ((len = inputStream.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
		
			bos.close();
		
		return bos.toByteArray();
	}
	
	public static Drawable getImage(String img){
		BitmapDrawable bd = null ;
		try
		{
			byte[] data = getHttpImage( img );
			// decodeByteArray returns null for bytes it cannot decode as an image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// This constructor gets no Resources, unlike the Context and Activity overloads, which
			// pass theirs so the drawable uses their display density.
			bd = new BitmapDrawable( bitmap );
		}
		catch (IOException e)
		{
		}
		return bd ;
	}
	@SuppressWarnings("deprecation")
	public static Drawable getImage(Context context ,String img){
		BitmapDrawable bd = null ;
		try
		{
			byte[] data = getHttpImage( img );
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			bd = new BitmapDrawable( context.getResources() , bitmap );
		}
		catch (IOException e)
		{
		}
		return bd ;
	}
	public static Bitmap getBitmap(String img){
		Bitmap bitmap = null ;
		try
		{
			byte[] data = getHttpImage( img );
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (IOException e)
		{
		}
		return bitmap ;
	}
	public static Drawable getImage(Activity activity ,String img){
		BitmapDrawable bd = null ;
		try
		{
			byte[] data = getHttpImage( img );
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			bd = new BitmapDrawable( activity.getResources() , bitmap );
		}
		catch (IOException e)
		{
		}
		return bd ;
	}
	
}

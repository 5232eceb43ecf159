/*
 * Stateless static helpers: start an activity directly or through LoadActivity for a view, round a
 * bitmap's corners, and probe whether the maps class can be loaded.
 */
package com.example.tripticket.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 活动跳转及图片圆角等公用方法
 */
public class ActivityManagers {

	// 启动活动
	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	// 点击view时启动活动
	public static void listenerClick(Activity activity, Class<?> cls, View view) {
		new LoadActivity(activity, new Intent(activity, cls), view).load();
	}

	// 图片圆角处理
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
		// stay transparent in the new ARGB bitmap and the input bitmap is left as it was.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// 是否能加载google地图库
	public static boolean isGoogleMapVisibility() {
		try {
			// Loading succeeds only when the maps library is on the class path.
			Class.forName("com.google.android.maps.MapActivity");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}

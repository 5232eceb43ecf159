/*
 * Shows a Google map centred on places passed in the launching intent, on the device's position,
 * or on a fixed default point, and keeps a position marker current. onCreate builds the controller
 * and criteria, then calls init to read the "content_list" and "mapType" extras into XXYY points.
 * It then stacks overlays for long presses, the device position and, when places exist, one pin
 * per place. Every fix, the first and each one from the five-second listener, goes through
 * updateWithLocation, which also saves it in Users.lat and Users.lon. A long press marks the point
 * and hands its coordinates to GglConnRun for a nearby search.
 */
package com.example.tripticket.google;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tripticket.activity.AccountActivity;
import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.MessageActivity;
import com.example.tripticket.activity.MoreActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.activity.SearchActivity;
import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.example.tripticket.tool.ActivityManagers;
import com.example.tripticket.util.GglConnRun;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class GoogleMapActivity extends MapActivity {

	MapView mapView;
	private MapController mapController;
	private Criteria criteria;
	public List<Overlay> overLayList;
	/**
	 * Points built in init from the intent list, in list order; stays null when the list is empty.
	 */
	XXYY[] xys;
	LinearLayout bottom_first, bottom_second, bottom_third, bottom_four, bottom_five;
	/**
	 * First of xys, or null when no places came in; while null, the map follows the device
	 * position instead of staying on a place.
	 */
	XXYY xy;
	List<CommonContent> list;
	/**
	 * Zoom selector read from the "mapType" extra; -1 when the extra is absent.
	 */
	int mapType;
	private MyOverLay myOverLay;  //绘制当前位置点层
	boolean ifFalse = false;
	/**
	 * Kept so the gesture listener can hand the activity to GglConnRun.
	 */
	GoogleMapActivity currentActivity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_map_layout);
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		mapView = (MapView) findViewById(R.id.mapview);
		mapController = mapView.getController();
		criteria = new Criteria();

		// Must follow the controller and criteria setup above, since init sets the zoom and fills
		// in the criteria that getBestProvider reads next.
		init();
		
		myOverLay = new MyOverLay();  //创建图层 作为监听地图手势和 显示当前地点的箭头图片
		LongTouchOverlay touchOverLay = new LongTouchOverlay(); 
		overLayList = mapView.getOverlays();//获得图层集合

		overLayList.add(touchOverLay);//添加监听长按 和屏幕移动
		overLayList.add(myOverLay);//设置当前点图层
		
			
		// With true, only enabled providers count; null means none matched, and then no updates
		// are requested further down.
		String provider = locationManager.getBestProvider(criteria, true);
		Location location = null;
		if (isGPSEnabled()) {// 判断是否可以使用GPS定位
			if (provider == null) {
				Toast.makeText(this, "手机未开启add-on属性，无法使用GPS定位", Toast.LENGTH_LONG).show();
				
			} else {
				location = locationManager.getLastKnownLocation(provider);
				Log.i("mylog", "location is : " + location);
				
				// No cached fix: the fixed default point is used only when no place was passed and
				// no earlier fix is stored in Users, since either of those centres the map later.
				if ( location == null) {
					if (ifFalse) {
						Toast.makeText(this, "正在搜索GPS信号！", Toast.LENGTH_LONG).show();
					}
					
					if (xy == null && !Users.isLocSuccess()) { //地图初始化赋值
						mapController.animateTo(new GeoPoint(39916670, 116416670));
					}
				}

			}
		} else {
			// GPS off: offers the security settings screen; location stays null, so the stored
			// coordinates below are the only fallback.
			new AlertDialog.Builder(this)
					.setMessage("手机GPS定位功能未开启")
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									Intent intent = new Intent(
											android.provider.Settings.ACTION_SECURITY_SETTINGS);
									startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
								}
							}).setNegativeButton("取消", null).show();
		}
		
		// Falls back to the coordinates saved by an earlier updateWithLocation call.
		if (location == null && Users.isLocSuccess()) {
			location = new Location("");
			location.setLatitude(Double.parseDouble(Users.lat));
			location.setLongitude(Double.parseDouble(Users.lon));
		}		
		// A null location leaves the marker, the map and Users untouched.
		updateWithLocation(location);

		// With places present the map ends on the first place, because this animateTo runs after
		// updateWithLocation, which skips centring whenever xy is set.
		if (xy != null) {
			SIoverlay = new SightItemOverlay(getResources().getDrawable(R.drawable.mypicture), this);
			
			for (int i = 0; i < xys.length; i++) {
				// XXYY keeps latitude in yy and longitude in xx; GeoPoint takes microdegrees, so a
				// yy of 30.5 becomes 30500000, with the cast truncating any remainder.
				GeoPoint p1 = new GeoPoint((int) (xys[i].getYyDouble() * 1E6), (int) (xys[i].getXxDouble() * 1E6));
				OverlayItem item = new OverlayItem(p1, "", xys[i].getName());
				
				SIoverlay.addOverlay(item);
			}
			
			overLayList.add(SIoverlay);
			mapController.animateTo(new GeoPoint(
					(int) (xy.getYyDouble() * 1E6), (int) (xy.getXxDouble() * 1E6)));			
			
		} else {
			Log.i("mylog", "xy: null");
		}
		

		// 每五秒刷新一次位置信息
		if (provider != null) {
			// Five-second interval with zero minimum distance, so fixes reach locationListener
			// even without movement; onDestroy removes the listener again.
			locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
		}

		Header("返回", "地图", null);
		listenBottom();
	}
	
	/**
	 * Created only when places were passed; its constructor reads this activity's mapView, so it
	 * must be built after mapView is found.
	 */
	public SightItemOverlay SIoverlay = null;  // 景点图层

	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			updateWithLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Saves the fix in Users as decimal strings, moves the position marker, and recentres only
	 * while no place is in focus.
	 */
	private void updateWithLocation(Location location) {
		if (null != location) {
			Users.lat = location.getLatitude() + "";
			Users.lon = location.getLongitude() + "";
			
			myOverLay.setLocation(location);
			GeoPoint p1 = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			if (xy == null) {
				mapController.animateTo(p1);
			}
		}
	}
	
	/**
	 * Checks the GPS provider itself, independent of which provider getBestProvider picked.
	 */
	private boolean isGPSEnabled() {
		LocationManager locationManager = ((LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE));

		return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Turns each entry's "xx", "yy", "id" and "name" map values into an XXYY, then sets zoom, map
	 * modes and location criteria; the list's size() is read, so the extra is expected on every
	 * launch.
	 */
	public void init() {

		list = getIntent().getParcelableArrayListExtra("content_list");
		mapType = getIntent().getIntExtra("mapType", -1);

		if (list.size() > 0) {
			xys = new XXYY[list.size()];
			for (int i = 0; i < list.size(); i++) {
				CommonContent content = list.get(i);
				xys[i] = new XXYY(content.map.get("xx"), content.map.get("yy"));
				xys[i].setId(content.map.get("id"));
				xys[i].setName(content.map.get("name"));
			}

			xy = xys[0];
		}

		// Zoom 13 with no mapType or for a single scene; any other type gets the wider zoom 9.
		if (mapType == -1) {
			mapController.setZoom(13); // Fixed Zoom Level
		} else if (mapType == BaseActivity.MAP_TYPE_SINGLE_SCENE) {  //景点列表进入
			mapController.setZoom(13);
		} else {
			mapController.setZoom(9);
		}

		mapView.setTraffic(false);
		mapView.setSatellite(false);
		mapView.setStreetView(false);
		mapView.setBuiltInZoomControls(true);

		mapView.setClickable(true);
		mapView.setEnabled(true);

		// Fine accuracy, low power and cost allowed; getBestProvider in onCreate applies these.
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
	}
	
	/**
	 * Draws a pin at g once the gesture listener has flagged a long touch, and passes every map
	 * touch to its GestureDetector.
	 */
	class LongTouchOverlay extends Overlay { //长按覆盖层

		GestureDetector gestureScanner = new GestureDetector(
				new UtilGestureListener(this, mapController));
		boolean isLongTouch = false;
		/**
		 * Placeholder until the first long press; not drawn while isLongTouch is false.
		 */
		private GeoPoint g = new GeoPoint(0, 0);

		public boolean isLongTouch() {
			return isLongTouch;
		}

		public void setLongTouch(boolean value) {
			isLongTouch = value;
		}

		public void setGeoPoint(GeoPoint g) { //设置标注点
			this.g = g;
		}

		@Override
		public boolean draw(android.graphics.Canvas canvas, MapView mapView,
				boolean shadow, long when) { //设置标注的图片

			super.draw(canvas, mapView, shadow);

			if (isLongTouch()) {
				Point myScreen = new Point();
				// Projected again on each draw so the pin follows panning and zoom; the bitmap is
				// offset by half its size to centre it, so a 40x40 pin at (200,300) is drawn from
				// (180,280).
				mapView.getProjection().toPixels(g, myScreen);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.mypicture_long);
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				canvas.drawBitmap(bmp, myScreen.x - (w / 2),
						myScreen.y - (h / 2), null);
			}
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent me, MapView mapView) {
			// Only the long-press callback acts; the others return false, so the detector reports
			// most touches as unhandled and the map keeps panning and zooming.
			return gestureScanner.onTouchEvent(me);
		}
	}

	/* 回调监听接口 */
	class UtilGestureListener implements GestureDetector.OnGestureListener {

		/**
		 * The enclosing activity's controller, used to centre on the pressed point.
		 */
		MapController controller;
		LongTouchOverlay overlay;

		public UtilGestureListener(LongTouchOverlay overlay,
				MapController controller) {
			super();
			this.controller = controller;
			this.overlay = overlay;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		/**
		 * Each long press turns the pin on (it stays on), moves it to the pressed point and
		 * centres there, then starts a GglConnRun search with the range map type, the literal
		 * "null", latitude and longitude in degrees, and the user's range.
		 */
		@Override
		public void onLongPress(MotionEvent e) { //长按

			if (!overlay.isLongTouch()) {
				overlay.setLongTouch(true);
			}

			// Uses the enclosing activity's mapView projection to turn screen pixels into a geo
			// point.
			GeoPoint g = mapView.getProjection().fromPixels((int) e.getX(),
					(int) e.getY());
			controller.animateTo(g);
			overlay.setGeoPoint(g);
			
			GglConnRun conn = new GglConnRun(currentActivity);
			// Microdegrees back to degrees: a latitudeE6 of 30500000 is sent as "30.5".
			conn.loading(GglConnRun.X_map_search_point_circum, new Object[] { BaseActivity.MAP_TYPE_RANGE + "","null",
					g.getLatitudeE6() / 1E6 + "",
					g.getLongitudeE6() / 1E6 + "",
					Users.getRangeInstance() });
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) { 
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
	
	/**
	 * Draws the device-position bitmap at the last location given to setLocation; nothing shows
	 * before the first fix, and the bitmap is decoded once per overlay.
	 */
	class MyOverLay extends Overlay {
		private Location location;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.location_blue_point1);
		
		public void setLocation(Location location) {
			this.location = location;
		}

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {

			super.draw(canvas, mapView, shadow);

			if (location != null) {
				int latE6 = (int) (location.getLatitude() * 1E6);
				int lonE6 = (int) (location.getLongitude() * 1E6);
				Paint paint = new Paint();
				Point myScreen = new Point();
				GeoPoint geoPoint = new GeoPoint(latE6, lonE6);
				mapView.getProjection().toPixels(geoPoint, myScreen);
				paint.setStrokeWidth(1);
				paint.setARGB(255, 255, 0, 0);
				paint.setStyle(Paint.Style.STROKE);
				// The bitmap's top-left corner sits on the point, unlike the long-press pin, which
				// is centred.
				canvas.drawBitmap(bmp, myScreen.x, myScreen.y, paint);
			}
			return true;
		}
	}


	/**
	 * Wires a button to close this screen.
	 */
	public void listenBack(View v) {
		v.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleMapActivity.this.finish();
			}
		});
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
	 * it, this one included, are finished.
	 */
	public void listenMain(View v) {
		v.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GoogleMapActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * A null label hides a button (INVISIBLE keeps its space) or the title (GONE); "返回" closes the
	 * screen, "首页" opens the main screen, and any other label gets text but no listener. Only a
	 * left "返回" also gets the back-button background.
	 */
	public void Header(String left, String middle, String right) {
		Button btn_left = (Button) findViewById(R.id.header_button_left);
		Button btn_right = (Button) findViewById(R.id.hreader_button_right);
		TextView center = (TextView) findViewById(R.id.header_text_center);

		if (left == null) {
			btn_left.setVisibility(View.INVISIBLE);
		} else {
			btn_left.setText(left);
			if ("首页".equals(left)) {
				listenMain(btn_left);
			} else if ("返回".equals(left)) {
				listenBack(btn_left);
				btn_left.setBackgroundResource(R.drawable.back_btn);
			}

		}
		if (middle == null) {
			center.setVisibility(View.GONE);
		} else {
			center.setText(middle);
		}
		if (right == null) {
			btn_right.setVisibility(View.INVISIBLE);
		} else {
			btn_right.setText(right);
			if ("返回".equals(right)) {
				listenBack(btn_right);
			} else if ("首页".equals(right)) {
				listenMain(btn_right);
			}
		}
	}
	
	/**
	 * Each of the five bottom tabs opens one screen through ActivityManagers; the search and
	 * message icons are set here.
	 */
	public void listenBottom() {
		((ImageView)findViewById(R.id.bottom_btn_search)).setImageResource(R.drawable.search);
		((ImageView)findViewById(R.id.bottom_btn_msg)).setImageResource(R.drawable.message);
		
		bottom_first = (LinearLayout) findViewById(R.id.linear_first);
		bottom_second = (LinearLayout) findViewById(R.id.linear_second);
		bottom_third = (LinearLayout) findViewById(R.id.linear_thrid);
		bottom_four = (LinearLayout) findViewById(R.id.linear_four);
		bottom_five = (LinearLayout) findViewById(R.id.linear_five);
		bottom_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManagers.startActivity(GoogleMapActivity.this, MainActivity.class);
			}
		});
		bottom_second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManagers.startActivity(GoogleMapActivity.this, SearchActivity.class);
			}
		});
		bottom_third.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManagers.startActivity(GoogleMapActivity.this, MessageActivity.class);
			}
		});
		bottom_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManagers.startActivity(GoogleMapActivity.this, AccountActivity.class);
			}
		});
		bottom_five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManagers.startActivity(GoogleMapActivity.this, MoreActivity.class);
			}
		});
	}
	
	public void showText(String msg) {
		Toast.makeText(GoogleMapActivity.this,
				msg,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows the number as decimal text, not as a string resource id.
	 */
	public void showText(int msg) {
		showText(msg + "");
	}
	
}

// Stand-in for the Maps add-on's MapView: draws no tiles, only its overlays; a touch goes to the
// overlays' onTouchEvent (topmost first) and a single tap to their onTap at the tapped GeoPoint.
// Child views sit with their bottom centre on their LayoutParams point (BOTTOM_CENTER, the one
// alignment used), or on the centre while the point is null.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps add-on's MapView, setTraffic, setSatellite, setStreetView and
 * setBuiltInZoomControls ignore their argument and change nothing here, whereas the add-on
 * switches the traffic, satellite and street-view layers and shows or hides its built-in zoom
 * controls.
 */
public class MapView extends ViewGroup {
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController(this);
	private Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private GestureDetector taps;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onSingleTapUp(MotionEvent e) {
				GeoPoint p = projection.fromPixels((int) e.getX(), (int) e.getY());
				for (int i = overlays.size() - 1; i >= 0; i--)
					if (overlays.get(i).onTap(p, MapView.this))
						break;
				return true;
			}
		});
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	public void setTraffic(boolean on) {
	}

	public void setSatellite(boolean on) {
	}

	public void setStreetView(boolean on) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		for (int i = overlays.size() - 1; i >= 0; i--)
			if (overlays.get(i).onTouchEvent(e, this))
				return true;
		taps.onTouchEvent(e);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay o : overlays)
			o.draw(canvas, this, false, getDrawingTime());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			GeoPoint point = ((LayoutParams) child.getLayoutParams()).point;
			Point p = projection.toPixels(point == null ? center : point, null);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}
}

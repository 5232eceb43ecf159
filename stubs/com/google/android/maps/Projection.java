// Stand-in for the Maps add-on's Projection: the map centre sits in the middle of the MapView and
// one pixel is MICRODEGREES_PER_PIXEL microdegrees, east to the right and north up.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	public static final int MICRODEGREES_PER_PIXEL = 100;
	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint c = mapView.getMapCenter();
		out.x = mapView.getWidth() / 2 + (in.getLongitudeE6() - c.getLongitudeE6()) / MICRODEGREES_PER_PIXEL;
		out.y = mapView.getHeight() / 2 - (in.getLatitudeE6() - c.getLatitudeE6()) / MICRODEGREES_PER_PIXEL;
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getMapCenter();
		return new GeoPoint(c.getLatitudeE6() - (y - mapView.getHeight() / 2) * MICRODEGREES_PER_PIXEL,
				c.getLongitudeE6() + (x - mapView.getWidth() / 2) * MICRODEGREES_PER_PIXEL);
	}
}

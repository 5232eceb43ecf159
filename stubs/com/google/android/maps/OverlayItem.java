// Stand-in for the Maps add-on's OverlayItem: a marked point with its text.
package com.google.android.maps;

public class OverlayItem {
	private GeoPoint point;
	private String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}
}

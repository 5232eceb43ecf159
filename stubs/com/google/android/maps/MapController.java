// Stand-in for the Maps add-on's MapController: moves the MapView's centre at once; the zoom is
// accepted but the projection keeps one fixed scale.
package com.google.android.maps;

public class MapController {
	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return zoomLevel;
	}
}

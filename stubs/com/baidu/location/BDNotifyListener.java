// Stand-in for the Baidu location SDK's notify point: LocationClient calls onNotify when a fix lies within the radius.
package com.baidu.location;

public class BDNotifyListener {
	double latitude, longitude;
	float radius;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public void onNotify(BDLocation location, float distance) {
	}
}

// Stand-in for the Baidu location SDK's options: accepted and ignored, since LocationClient reads the
// platform's last known location once per start().
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}

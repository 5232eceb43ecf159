// Stand-in for the Baidu location SDK's client: start() reads the platform's last known location
// (network, else GPS) and its address from android.location.Geocoder on a plain thread, then hands it
// to the listeners and to the notify points whose radius holds it. No fix or no address leaves the city null.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private List<BDNotifyListener> notifies = new ArrayList<BDNotifyListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void registerNotify(BDNotifyListener notify) {
		notifies.add(notify);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		new Thread() {
			public void run() {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				BDLocation bd = new BDLocation();
				Location fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				bd.locType = BDLocation.TypeNetWorkLocation;
				if (fix == null) {
					fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					bd.locType = BDLocation.TypeGpsLocation;
				}
				if (fix != null) {
					bd.latitude = fix.getLatitude();
					bd.longitude = fix.getLongitude();
					bd.speed = fix.getSpeed();
					if (fix.getExtras() != null)
						bd.satelliteNumber = fix.getExtras().getInt("satellites");
					try {
						List<Address> found = new Geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
						if (found != null && found.size() > 0) {
							Address a = found.get(0);
							bd.province = a.getAdminArea();
							bd.city = a.getLocality();
							bd.district = a.getSubLocality();
							bd.addrStr = a.getAddressLine(0);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				for (BDLocationListener l : listeners)
					l.onReceiveLocation(bd);
				if (fix == null)
					return;
				for (BDNotifyListener n : notifies) {
					float[] d = new float[1];
					Location.distanceBetween(n.latitude, n.longitude, bd.latitude, bd.longitude, d);
					if (d[0] <= n.radius)
						n.onNotify(bd, d[0]);
				}
			}
		}.start();
	}

	public void stop() {
	}
}

// Stand-in for the Baidu location SDK's listener: receives the fix that LocationClient.start() reads.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

// Stand-in for the Baidu location SDK interface BDLocationListener, written for this project (the SDK can't be had here).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}

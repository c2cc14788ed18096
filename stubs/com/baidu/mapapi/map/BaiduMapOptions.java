// Stand-in for the Baidu map SDK class BaiduMapOptions, written for this project (the SDK can't be had here).
// Stores the options; MapView applies the initial map status.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	MapStatus mapStatus;
	boolean scaleControlEnabled = true;
	boolean zoomControlsEnabled = true;

	public BaiduMapOptions mapStatus(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
		return this;
	}

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		scaleControlEnabled = enabled;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}
}

// Stand-in for the Baidu map SDK class LatLng, written for this project (the SDK can't be had here).
// A plain coordinate pair; values are not range-checked.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}

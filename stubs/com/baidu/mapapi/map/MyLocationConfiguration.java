// Stand-in for the Baidu map SDK class MyLocationConfiguration, written for this project (the SDK can't be had here).
// The code only keeps a LocationMode in a field.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		FOLLOWING
	}
}

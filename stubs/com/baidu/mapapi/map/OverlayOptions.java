// Stand-in for the Baidu map SDK class OverlayOptions, written for this project (the SDK can't be had here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	/** The overlay that BaiduMap.addOverlay puts on the map. */
	abstract Overlay create();
}

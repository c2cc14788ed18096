// Stand-in for the Baidu map SDK class MapView, written for this project (the SDK can't be had here).
// A plain view group that draws no map; it owns one BaiduMap, which keeps what the code puts on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		if (options != null && options.mapStatus != null) {
			map.setMapStatus(MapStatusUpdateFactory.newMapStatus(options.mapStatus));
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	// Nothing is rendered, so the lifecycle calls have nothing to pause or release.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}

// Stand-in for the Baidu map SDK class MapStatusUpdate, written for this project (the SDK can't be had here).
// A change of target and/or zoom; a null target or NaN zoom keeps the current value.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom, current.rotate, current.overlook);
	}
}

// Stand-in for the Baidu map SDK class Projection, written for this project (the SDK can't be had here).
// A linear mapping around the map status target at the view centre, 256 * 2^zoom pixels per 360 degrees;
// the two conversions are inverses of each other.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng target;
	private final double pixelsPerDegree;
	private final int centreX;
	private final int centreY;

	Projection(MapStatus status, int centreX, int centreY) {
		this.target = status.target;
		this.pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
		this.centreX = centreX;
		this.centreY = centreY;
	}

	public Point toScreenLocation(LatLng position) {
		return new Point((int) Math.round(centreX + (position.longitude - target.longitude) * pixelsPerDegree),
				(int) Math.round(centreY - (position.latitude - target.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - centreY) / pixelsPerDegree,
				target.longitude + (point.x - centreX) / pixelsPerDegree);
	}
}

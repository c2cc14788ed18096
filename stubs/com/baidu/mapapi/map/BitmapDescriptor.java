// Stand-in for the Baidu map SDK class BitmapDescriptor, written for this project (the SDK can't be had here).
// Nothing is drawn: it keeps the drawable resource id or the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}

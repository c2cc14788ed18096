// Stand-in for the Baidu map SDK class SDKInitializer, written for this project (the SDK can't be had here).
// There is no native engine or key check to set up, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}

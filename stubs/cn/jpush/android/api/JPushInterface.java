// Stand-in for the JPush SDK class JPushInterface, written for this project (the SDK can't be had here).
// There is no push service: the settings are only kept.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	static boolean debugMode;
	static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}

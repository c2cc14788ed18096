/*
 * Sends debug messages to logcat under one tag and shows short toasts.
 */
package com.n22.android_jiadian.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示
 */
public class TLUtil {

	private static final String TAG = "jiadian";

	public static void printLog(Object msg) {
		// String.valueOf turns a null msg into "null" instead of throwing.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

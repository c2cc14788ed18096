/*
 * Converts dp values to pixels and reports the screen size in pixels from the display metrics.
 */
package com.n22.android_jiadian.util;

import android.content.Context;

/**
 * dp 转 px 与屏幕尺寸（px）
 */
public class DipUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel instead of cutting off. Example: 10 dp at density
		// 1.55 gives 15.5 + 0.5, which becomes 16 instead of 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

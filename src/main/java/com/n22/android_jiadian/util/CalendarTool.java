/*
 * Gives the current wall-clock time in milliseconds.
 */
package com.n22.android_jiadian.util;

/**
 * 时间工具
 */
public class CalendarTool {

	public static long getCurrentMills() {
		return System.currentTimeMillis();
	}
}

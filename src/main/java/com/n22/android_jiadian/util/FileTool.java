/*
 * Strips the extension from a file name.
 */
package com.n22.android_jiadian.util;

/**
 * 文件名工具
 */
public class FileTool {

	/**
	 * "x.apk" -> "x"
	 */
	public static String getFileNameWithoutSuffix(String fileName) {
		int index = fileName.lastIndexOf('.');
		// Example: "a.b.apk" becomes "a.b". A name with no dot, or one starting with a dot like
		// ".cfg", is returned unchanged. A null name throws.
		return index > 0 ? fileName.substring(0, index) : fileName;
	}
}

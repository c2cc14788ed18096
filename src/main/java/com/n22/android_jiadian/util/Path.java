/*
 * Builds the download directory under external storage and creates it, with any missing parents,
 * the first time it is needed.
 */
package com.n22.android_jiadian.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录
 */
public class Path {

	/**
	 * 安装包下载目录，以 "/" 结尾
	 */
	public static String getDownloadPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "jiazheng/download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath() + "/";
	}
}

/*
 * Copies one file byte for byte and reports success by returning the destination path.
 */
package com.n22.android_jiadian.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件拷贝
 */
public class FileCopy {

	/**
	 * 把 srcPath 拷贝到 destPath，成功返回 destPath，失败返回 null
	 */
	public static String copyFile(String srcPath, String destPath) {
		if (srcPath == null) {
			return null;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(destPath);
			// Copies in 4 KB chunks, so memory use does not grow with file size.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// finally still runs after this return and closes both streams. A failure partway
			// through can leave a partial file at destPath.
			return destPath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Shrinks an image for upload in two steps. It first decodes the file with downsampling to about
 * 1024 px per side, then re-encodes it as JPEG at lower quality until it fits 200 KB. The result
 * goes to a new temporary file.
 */
package com.n22.android_jiadian.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片
 */
public class ImageCompressUtil {

	private static final int MAX_SIDE = 1024;
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * 先按尺寸采样，再降低 JPEG 质量直到不超过 200KB，写入临时文件并返回其路径；
	 * 图片无法读取时返回原路径
	 */
	public static String proccessImg2Str(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(imagePath, MAX_SIDE, MAX_SIDE);
		if (bitmap == null) {
			// An undecodable file is returned as is, so the caller still gets a path.
			return imagePath;
		}
		FileOutputStream out = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			// Quality steps 90, 80, ..., 30, which is at most seven encodes. If 30 is still over
			// 200 KB, that result is kept anyway.
			while (bos.size() > MAX_BYTES && quality > 30) {
				bos.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			}
			// Created in the default temporary directory with a unique name, so each call writes a
			// new file.
			File file = File.createTempFile("IMG_", ".jpg");
			out = new FileOutputStream(file);
			bos.writeTo(out);
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return imagePath;
		} finally {
			// The bitmap is freed on every path after the try, since its bytes are already in bos
			// or no longer needed.
			bitmap.recycle();
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

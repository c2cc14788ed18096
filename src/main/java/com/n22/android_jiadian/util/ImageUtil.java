/*
 * Decodes image files with power-of-two downsampling and writes bitmaps out as JPEG files.
 */
package com.n22.android_jiadian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * 图片读写
 */
public class ImageUtil {

	/**
	 * 按目标宽高（px，0 表示不限）采样解码图片文件，失败返回 null
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// The sample doubles while both halved sides stay at or above the target. Example:
			// 4000×3000 with a 1024 target gives 2, because 4000/4 = 1000 is already below 1024,
			// so the result is 2000×1500.
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// The second pass decodes the pixels at the chosen sample size.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片以 JPEG 写到 path
	 */
	public static void saveImage2SDName(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 keeps as much detail as JPEG allows. Errors are only printed, so the
			// caller cannot tell whether the write failed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

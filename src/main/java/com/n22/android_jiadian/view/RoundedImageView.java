/*
 * Clips the canvas to a circle before ImageView draws, so only the inscribed circle shows.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）：只画出视图内切圆以内的部分。
 */
public class RoundedImageView extends ImageView {

	private Path clipPath = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		// Rebuilt on every draw so it follows size changes; a 100×60 view gives a radius of 30
		// centred at (50, 30).
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}

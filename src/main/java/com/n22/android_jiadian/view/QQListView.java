/*
 * Detects a leftward fling on a row with a GestureDetector, remembers that row's position, and
 * shows a PopupWindow button at the row's right edge, sized to the row's height. The button
 * dismisses the popup and hands the remembered position to the listener. Touch handling first
 * closes an open popup, then lets the detector see the event before ListView does.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 仿QQ列表：在某行上向左滑动，行的右端显示"删除"按钮，点击按钮回调 clickHappend(该行位置)。
 * 再次按下列表时按钮消失。
 */
public class QQListView extends ListView {

	private DelButtonClickListener delButtonClickListener;
	private PopupWindow delPopup;
	private GestureDetector gestureDetector;
	/**
	 * An adapter position from pointToPosition, so header rows are counted.
	 */
	private int delPosition;

	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button delButton = new Button(context);
		delButton.setText("删除");
		delButton.setTextColor(Color.WHITE);
		delButton.setBackgroundColor(Color.RED);
		delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delPopup.dismiss();
				if (delButtonClickListener != null) {
					delButtonClickListener.clickHappend(delPosition);
				}
			}
		});
		// 80 dp wide; the height starts at 0 and is set to the row height before each show.
		delPopup = new PopupWindow(delButton, (int) (80 * getResources().getDisplayMetrics().density), 0);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int position = pointToPosition((int) e1.getX(), (int) e1.getY());
				// Children are counted from the first visible position, so subtracting it turns an
				// adapter position into a child index.
				View row = getChildAt(position - getFirstVisiblePosition());
				// 只认向左、且横向距离大于纵向距离的滑动
				if (row == null || e1.getX() - e2.getX() <= Math.abs(e1.getY() - e2.getY())) {
					return false;
				}
				// Example: a fling from x=300 to x=100 with 30 px of vertical travel passes, since
				// 200 is greater than 30.
				delPosition = position;
				int[] location = new int[2];
				row.getLocationOnScreen(location);
				delPopup.setHeight(row.getHeight());
				// These are screen coordinates: the popup's left edge sits one popup width in from
				// the row's right edge.
				delPopup.showAtLocation(row, Gravity.LEFT | Gravity.TOP,
						location[0] + row.getWidth() - delPopup.getWidth(), location[1]);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && delPopup.isShowing()) {
			delPopup.dismiss();
			// Returning false drops this touch, so a press that closes the button never also taps
			// a row.
			return false;
		}
		if (gestureDetector.onTouchEvent(ev)) {
			// 滑出删除按钮的手势不再当作点击行
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is dismissed here so it does not stay on screen after the list has gone.
		delPopup.dismiss();
		super.onDetachedFromWindow();
	}

	public void setDelButtonClickListener(DelButtonClickListener delButtonClickListener) {
		this.delButtonClickListener = delButtonClickListener;
	}

	public interface DelButtonClickListener {
		void clickHappend(int position);
	}
}

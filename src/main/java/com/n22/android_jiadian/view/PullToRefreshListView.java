/*
 * Adds a header to a ListView and shows the header content, then posts onRefresh, when a downward
 * drag that started with the first item visible ends far enough down. The list registers itself as
 * its own scroll listener to track whether the first item is visible, and touch handling reads
 * that flag on ACTION_DOWN. onRefreshComplete hides the header content so that a new pull can
 * start.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.n22.android_jiadian.R;

/**
 * 下拉刷新列表：在列表顶部下拉超过 60dp 后松开即开始刷新，刷新时顶部显示"正在刷新..."。
 * 另设的 OnScrollListener 需把 onScroll 转给本类，否则无法判断是否在顶部。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private View refreshView;
	private OnRefreshListener onRefreshListener;
	/**
	 * Blocks a second pull while true; only onRefreshComplete clears it.
	 */
	private boolean isRefreshing;
	private boolean isTop = true;
	private float startY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = inflate(context, R.layout.view_pull_refresh_header, null);
		refreshView = header.findViewById(R.id.pull_refresh_content);
		// The header is not selectable, so it is never treated as a data row.
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** 显示刷新头并开始刷新。onRefresh 排在当前消息之后执行（在 onCreate 中调用时即在 onResume 之后） */
	public void toRefreshing() {
		isRefreshing = true;
		refreshView.setVisibility(VISIBLE);
		// Scrolls to position 0, the header, so the refresh content is in view.
		setSelection(0);
		post(new Runnable() {
			@Override
			public void run() {
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
		});
	}

	/** 刷新结束，隐藏刷新头 */
	public void onRefreshComplete() {
		isRefreshing = false;
		refreshView.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A drag that starts below the top sets startY to the largest float, so the difference
			// on UP is hugely negative and no refresh starts.
			startY = isTop ? ev.getY() : Float.MAX_VALUE;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !isRefreshing
				&& ev.getY() - startY > 60 * getResources().getDisplayMetrics().density) {
			// The threshold is 60 dp: at density 2, a drag from y=100 to y=230 moves 130 px, which
			// is more than 120 px, so it refreshes.
			toRefreshing();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// 点击位置不计刷新头，与数据列表下标一致
		return super.performItemClick(view, position - getHeaderViewsCount(), id);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		isTop = firstVisibleItem == 0;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}

/*
 * Holds ProposalTab children in a LinearLayout, wires each added child to one shared click
 * listener, and keeps only the last child flagged as last. A click becomes setClickIndex with the
 * child's index, which sets isClick on every tab, redraws each one and then tells the listener.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 由 ProposalTab 组成的菜单栏，标签来自布局文件或 addTab。点击标签即选中它。
 */
public class ProposalFooter extends LinearLayout {

	private OnTabChangeListener onTabChangeListener;

	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setClickIndex(indexOfChild(v));
		}
	};

	public ProposalFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTab(ProposalTab tab, LinearLayout.LayoutParams lp) {
		addView(tab, lp);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(tabClickListener);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			((ProposalTab) getChildAt(i)).isLast(i == count - 1);
		}
	}

	/** 选中第 index 个标签并通知监听器 */
	public void setClickIndex(int index) {
		setClickIndex(index, true);
	}

	/** 选中第 index 个标签，notify 为 false 时只刷新显示 */
	public void setClickIndex(int index, boolean notify) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ProposalTab tab = (ProposalTab) getChildAt(i);
			tab.isClick = i == index;
			tab.notifyClickChange();
		}
		// With an index outside 0 to count-1, every tab ends up unselected and the listener
		// receives a null tab.
		if (notify && onTabChangeListener != null) {
			onTabChangeListener.onTabChange(index, (ProposalTab) getChildAt(index));
		}
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}

	public interface OnTabChangeListener {
		void onTabChange(int index, ProposalTab tab);
	}
}

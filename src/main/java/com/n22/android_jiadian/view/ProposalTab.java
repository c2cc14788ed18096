/*
 * Base for a tab view that keeps its selected, pressed, colour, background and title state in
 * protected fields and leaves drawing to subclasses through notifyClickChange. Each setter stores
 * its value and then calls notifyClickChange, and so does every touch event while touchEable is
 * true, so a subclass must redraw from the fields alone. The attribute constructor reads the
 * title, text size and both title colours from the ProposalTabView styleable, and keeps the field
 * defaults when an attribute is absent.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;

/**
 * 底部/顶部菜单的单个标签。保存选中状态、标题和背景，子类在 notifyClickChange 中按这些值重绘。
 * 构造方法不调用 notifyClickChange，子类在自己的视图建好之后再调用。
 */
public abstract class ProposalTab extends LinearLayout {

	protected boolean isClick;// 选中
	protected boolean isTouch;// 按下
	protected boolean touchEable = true;// 按下时是否显示选中效果
	/**
	 * These int fields start at 0, which is fully transparent ARGB.
	 */
	protected int tabBackgroundSelected, tabBackgroundUnselected;// 背景色，默认透明
	protected Drawable tabBackgroundSelectedDrawable, tabBackgroundUnselectedDrawable;
	protected int tabTitleColorSelected = 0xFF1E88E5;
	protected int tabTitleColorUnselected = 0xFF888888;
	/**
	 * 14 sp converted to pixels with the system scaled density; at a scaled density of 2 this is
	 * 28 px.
	 */
	protected float tabTitleTextSize = 14 * Resources.getSystem().getDisplayMetrics().scaledDensity;// 像素
	protected String title;

	public ProposalTab(Context context) {
		super(context);
	}

	public ProposalTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ProposalTabView: 0 标题, 1 标题字号, 4 未选中标题颜色, 5 选中标题颜色
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProposalTabView);
		title = arr.getString(R.styleable.ProposalTabView_ptA_title);
		tabTitleTextSize = arr.getDimension(R.styleable.ProposalTabView_ptB_titleSize, tabTitleTextSize);
		tabTitleColorUnselected = arr.getColor(R.styleable.ProposalTabView_ptE_titleColorUnselected, tabTitleColorUnselected);
		tabTitleColorSelected = arr.getColor(R.styleable.ProposalTabView_ptF_titleColorSelected, tabTitleColorSelected);
		// The TypedArray must be recycled after the last read.
		arr.recycle();
	}

	/** 按 isClick/isTouch 等当前值刷新显示 */
	public abstract void notifyClickChange();

	/** 是否为最后一个标签 */
	public abstract void isLast(boolean isLast);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEable) {
			int action = event.getAction();
			// The tab counts as pressed only during DOWN and MOVE; UP, CANCEL and every other
			// action clear the flag.
			isTouch = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
			notifyClickChange();
		}
		// The event still goes on to LinearLayout, so the click listener that ProposalFooter sets
		// keeps firing.
		return super.onTouchEvent(event);
	}

	/**
	 * Each setter redraws through notifyClickChange at once, so call the setters only after the
	 * subclass's views exist.
	 */
	public void setTabBackgroundSelected(int tabBackgroundSelected) {
		this.tabBackgroundSelected = tabBackgroundSelected;
		notifyClickChange();
	}

	public void setTabBackgroundUnselected(int tabBackgroundUnselected) {
		this.tabBackgroundUnselected = tabBackgroundUnselected;
		notifyClickChange();
	}

	public void setTitle(String title) {
		this.title = title;
		notifyClickChange();
	}

	public void setTabTitleColorSelected(int tabTitleColorSelected) {
		this.tabTitleColorSelected = tabTitleColorSelected;
		notifyClickChange();
	}

	public void setTabTitleColorUnselected(int tabTitleColorUnselected) {
		this.tabTitleColorUnselected = tabTitleColorUnselected;
		notifyClickChange();
	}

	public void setTabTitleTextSize(float tabTitleTextSize) {
		this.tabTitleTextSize = tabTitleTextSize;
		notifyClickChange();
	}
}

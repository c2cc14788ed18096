/*
 * Draws one step of an order-status row: an icon between a left and a right line, with two texts
 * below. The constructor reads icons, colours and texts from XML attributes, inflates
 * order_stauts_layout into this view, and calls notiyChange. Every setter calls notiyChange again
 * to repaint the lines, the icon and the text colours from isSelected. Whether the step is first
 * or last in its parent decides which end line is hidden.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.n22.android_jiadian.R;

/**
 * 订单状态框
 */
public class OrderStautsIco extends LinearLayout{

	private boolean          isSelected;
	private Drawable         selectedIco;//订单状态点选中图标
	private Drawable         unselectedIco;//订单状态图标
	private int         selectedLoadBgColor;//订单状态线条选中颜色
	private int         unselectedLoadBgColor;//订单状态线条未选中颜色
	private int         selectedTextColor;//选中文本颜色
	private int         unselectedTextColor;//未选中文本颜色
	private String           text1;//左边文字
	private String           text2;//左下边文字
	
	private View leftLoadView;
	private ImageView loadIco;
	private View rightLoadView;
	private TextView  mTextView1;
	private TextView mTextView2;
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		notiyChange();
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
		notiyChange();
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
		notiyChange();
	}

	public OrderStautsIco(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		// Colours missing from the XML fall back to color resources; missing icons and texts stay
		// null and are then left untouched by notiyChange.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.order_status_attr);
		selectedIco = arr.getDrawable(R.styleable.order_status_attr_osA_icoSelected);
		unselectedIco = arr.getDrawable(R.styleable.order_status_attr_osB_icoUnselected);
		selectedLoadBgColor = arr.getColor(R.styleable.order_status_attr_osC_lineSelected,res.getColor(R.color.selected_text_color));
		unselectedLoadBgColor = arr.getColor(R.styleable.order_status_attr_osD_lineUnselected,res.getColor(R.color.unselected_load_bg));
		selectedTextColor = arr.getColor(R.styleable.order_status_attr_osE_textSelected, res.getColor(R.color.selected_text_color));
		unselectedTextColor = arr.getColor(R.styleable.order_status_attr_osF_textUnselected, res.getColor(R.color.unselected_text_color));
		text1 = arr.getString(R.styleable.order_status_attr_osG_text1);
		text2 = arr.getString(R.styleable.order_status_attr_osH_text2);
		arr.recycle();
		init();
		notiyChange();
	}

	/**
	 * Colours only the right line as unselected, leaving the rest selected; a later notiyChange
	 * overwrites it again.
	 */
	public void setRightLoadHide() {
		rightLoadView.setBackgroundColor(unselectedLoadBgColor);
	}

	private void init() {
		inflate(getContext(),R.layout.order_stauts_layout, this);
		leftLoadView = findViewById(R.id.left_load);
		rightLoadView = findViewById(R.id.right_load);
		loadIco = (ImageView) findViewById(R.id.load);
		mTextView1 = (TextView) findViewById(R.id.m_tv1);
		mTextView2 = (TextView) findViewById(R.id.m_tv2);
	}
	
	/**
	 * 通知事件发生改变
	 */
	public void notiyChange() {
					// While the constructor runs the view has no parent yet, so isFirst and isLast
					// are false there; the end lines are hidden only on later calls such as
					// setSelected. Once hidden, nothing here makes them visible again.
					if(isFirst()){
						leftLoadView.setVisibility(View.INVISIBLE);
					}
					if(isLast()){
						rightLoadView.setVisibility(View.INVISIBLE);
					}
					if(isSelected){
						leftLoadView.setBackgroundColor(selectedLoadBgColor);
						if(selectedIco!=null){
							loadIco.setImageDrawable(selectedIco);
						}
						rightLoadView.setBackgroundColor(selectedLoadBgColor);
						mTextView1.setTextColor(selectedTextColor);
						mTextView2.setTextColor(selectedTextColor);
					}else{
						leftLoadView.setBackgroundColor(unselectedLoadBgColor);
						if(unselectedIco!=null){
							loadIco.setImageDrawable(unselectedIco);
						}
						rightLoadView.setBackgroundColor(unselectedLoadBgColor);
						mTextView1.setTextColor(unselectedTextColor);
						mTextView2.setTextColor(unselectedTextColor);
					}
					// A null text keeps whatever the TextView already shows, so passing null
					// cannot clear it.
					if(text1!=null){
						mTextView1.setText(text1);
					}
					if(text2!=null){
						mTextView2.setText(text2);
					}
	}
	
	public boolean isFirst(){
		ViewGroup parentView = (ViewGroup)getParent();
		if(parentView!=null){
			if(parentView.getChildAt(0) == this){
				return true;
			}
		}
		return false;
	}
	
	public boolean isLast(){
		ViewGroup parentView = (ViewGroup)getParent();
		if(parentView!=null){
			// Identity check against the parent's last child; a view without a parent is never
			// last.
			if(parentView.getChildAt(parentView.getChildCount()-1) == this){
				return true;
			}
		}
		return false;
	}
}

/*
 * Shows one category tab: an icon, a title and an arrow that is visible only while the tab is
 * marked clicked. Values come from XML attributes or the setters, and each change runs notiy to
 * push them into the inflated child views.
 */
package com.n22.android_jiadian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.n22.android_jiadian.R;

@SuppressLint("ResourceAsColor")
public class TabJiadianLayout extends LinearLayout{
 
	private Drawable ico;
	private String title;
	private boolean isClicked = false;
	private ImageView mImageView;
	private TextView mTextView;
	private ImageView mArrow;
	
	public TabJiadianLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Icon and title come from jdB_ico and jdA_title; with the plain context constructor both
		// stay null, and notiy then keeps whatever tab_jiadian_layout shows.
		TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.tab_jiadian);
		ico = arr.getDrawable(R.styleable.tab_jiadian_jdB_ico);
		title = arr.getString(R.styleable.tab_jiadian_jdA_title);
		arr.recycle();
		initView();
		notiy();
	}
	public TabJiadianLayout(Context context) {
		super(context);
		initView();
		notiy();
	}
	
	public void initView() {
		inflate(getContext(),R.layout.tab_jiadian_layout, this);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(getResources().getColor(R.color.tab_jiadian_title_layout_bg));
		mImageView = (ImageView) findViewById(R.id.tit_ico);
		mTextView = (TextView) findViewById(R.id.tit_text);
		mArrow = (ImageView) findViewById(R.id.arrow);
	}

	public void notiy() {
		if(ico!=null){
			mImageView.setImageDrawable(ico);
		}
		if(title!=null){
			mTextView.setText(title);
		}
		if(isClicked){
			mArrow.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE, so the arrow keeps its space and the tab does not resize
			// when clicked.
			mArrow.setVisibility(View.INVISIBLE);
		}
	}
	
	public Drawable getIco() {
		return ico;
	}

	public void setIco(Drawable ico) {
		this.ico = ico;
		notiy();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		notiy();
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
		notiy();
	}



}

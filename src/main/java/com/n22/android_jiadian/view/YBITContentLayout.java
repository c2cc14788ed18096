/*
 * Inflates the yb_it_content layout into this LinearLayout when it is constructed and has no other
 * behaviour.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;

/**
 * 家电延保：IT 产品的固定说明内容（布局 yb_it_content）。
 */
public class YBITContentLayout extends LinearLayout {

	public YBITContentLayout(Context context) {
		super(context);
		inflate(context, R.layout.yb_it_content, this);
	}
}

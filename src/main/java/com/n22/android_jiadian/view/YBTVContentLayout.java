/*
 * Inflates the yb_tv_content layout into this LinearLayout when it is constructed and has no other
 * behaviour.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;

/**
 * 家电延保：电视机的固定说明内容（布局 yb_tv_content）。
 */
public class YBTVContentLayout extends LinearLayout {

	public YBTVContentLayout(Context context) {
		super(context);
		inflate(context, R.layout.yb_tv_content, this);
	}
}

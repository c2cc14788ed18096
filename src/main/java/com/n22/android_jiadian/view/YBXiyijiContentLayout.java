/*
 * Inflates the yb_xiyiji_content layout into this LinearLayout when it is constructed and has no
 * other behaviour.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;

/**
 * 家电延保：洗衣机的固定说明内容（布局 yb_xiyiji_content）。
 */
public class YBXiyijiContentLayout extends LinearLayout {

	public YBXiyijiContentLayout(Context context) {
		super(context);
		inflate(context, R.layout.yb_xiyiji_content, this);
	}
}

/*
 * Shows one industry question and answer whose text comes from a string-array resource whose id is
 * passed as "res_id". Each array element becomes its own styled TextView added to the content
 * LinearLayout.
 */
package com.n22.android_jiadian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DipUtil;

/**
 * 行业问答内容页面
 * 
 */
public class IndustryContentActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_content);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		lay = (LinearLayout) findViewById(R.id.content);
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * 初始化内容
	 */
	public void initData() {
		// 接收内容的字符串数组资源ID
		int resId = getIntent().getIntExtra("res_id", -1);
		// -1 is the default for a missing extra, and in that case the page stays empty.
		if (resId != -1) {
		
			String[] strs = getResources().getStringArray(resId);
			for (int i = 0; i < strs.length; i++) {
				String text = strs[i];
				// Only the first two elements get prefixes; a three-element array gives a
				// question, an answer, and then a plain paragraph.
				if (i == 0)
					text = "问题：" + text;
				if (i == 1)
					text = "回答：" + text;
				TextView tv = createTextView(text);
				lay.addView(tv);
			}
			
			
		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建提示内容的TextView
	 */
	public TextView createTextView(String text) {
		TextView tv = new TextView(this);
		// Dark grey text, #333333.
		tv.setTextColor(Color.rgb(0x33,0x33,0x33));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Adds 5dp of extra spacing between lines, with a multiplier of 1 so line height is
		// otherwise unchanged.
		tv.setLineSpacing(DipUtil.dip2px(this, 5), 1);
		tv.setText(text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 15dp top margin separates each paragraph from the one above it.
		lp.topMargin = DipUtil.dip2px(this, 15);
		tv.setLayoutParams(lp);
		return tv;
	}
}

/*
 * Shows the order list page by placing OrderContralFragment in a frame built in code rather than
 * from a layout file.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.fragment.OrderContralFragment;

/**
 * 我的订单：显示 OrderContralFragment（按状态分三页的订单列表）。
 */
public class MyOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		// OrderContralFragment 在 main_layoutCotent 中替换页面，容器沿用这个 id
		FrameLayout content = new FrameLayout(this);
		// The id must be set before the add below so the transaction can find its container.
		content.setId(R.id.main_layoutCotent);
		setContentView(content);
		// Adds the fragment only, so the fragment's own replacements land in this same frame.
		getSupportFragmentManager().beginTransaction().add(R.id.main_layoutCotent, new OrderContralFragment()).commit();
	}
}

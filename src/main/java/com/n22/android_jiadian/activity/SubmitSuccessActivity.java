/*
 * Confirmation screen that displays the order code passed in the extra "ORDER_CODE". Back closes
 * it, and the my-orders case opens MyOrderActivity on top.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.n22.android_jiadian.R;

/**
 * 
 * 提交成功界面
 * 
 */
public class SubmitSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView order_code_tv;
	private String order_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_success);
		// Read before initView, which displays it; if the extra is missing the value is null and
		// the TextView shows nothing.
		order_code = getIntent().getStringExtra("ORDER_CODE");
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tj_btn_myorder:// 跳转到我的订单
			// This screen is not finished, so it stays on the back stack under the order list.
			Intent intent = new Intent(this, MyOrderActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		order_code_tv = (TextView) findViewById(R.id.tj_tv_orderNum);
		order_code_tv.setText(order_code);
		findViewById(R.id.back).setOnClickListener(this);
		
	}

}

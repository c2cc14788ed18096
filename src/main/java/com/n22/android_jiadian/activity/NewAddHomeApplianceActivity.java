/*
 * Empty activity shell: onCreate only calls the base class, sets no layout, and initView does
 * nothing.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;

public class NewAddHomeApplianceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void initView() {
		
	}
}

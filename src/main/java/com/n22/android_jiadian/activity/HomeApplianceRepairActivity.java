/*
 * Empty activity that only calls the superclass onCreate and sets no layout.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.os.Bundle;

public class HomeApplianceRepairActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

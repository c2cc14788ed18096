/*
 * Screen with one slide switch for the private password. Turning it on opens
 * InputPasswordActivity, and turning it off clears both the in-memory password on the application
 * object and the stored setting. onResume re-reads the stored setting into the switch, so after
 * returning from the password screen it shows whether a password was actually saved.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.view.MySlipSwitch;

public class PrivacyManagementActivity extends BaseActivity implements
		View.OnClickListener {
	private MySlipSwitch view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_management);
		initView();
	}

	@Override
	public void initView() {
		view=(MySlipSwitch) findViewById(R.id.slip_switch);
		view.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					startActivity(new Intent(PrivacyManagementActivity.this,
							InputPasswordActivity.class));
				} else {
					// Both copies are cleared so neither the running app nor the saved setting
					// keeps the old password.
					JZApplication.getJZApplication().privatePwd = null;
					LoginUtil.clearSettingPwd();
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
	}

	public void initDate() {
		view.setInit(LoginUtil.isSettingPwd());
	}

	@Override
	protected void onResume() {
		view.setInit(LoginUtil.isSettingPwd());
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}

/*
 * Guards access to a target screen. If the user is not logged in, it sends them through login
 * first; if a private password is set, it then sends them through the password screen. Only after
 * that does it start the activity class passed under TARGET_CLASS, forwarding all of its own
 * extras. Each step is started for a result and continues from onActivityResult; any refusal,
 * cancel or other result code finishes this activity without opening the target.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.n22.android_jiadian.util.LoginUtil;

public class CheckActivity extends Activity{
	
	public static final String TARGET_CLASS = "target_class";
	public static final int LOGIN_REQ = 10000;
	public static final int CHECK_PWD_REQ = 10001;
	public static final int LOGIN_RESULT = 10002;
	public static final int CHECK_PWD_RESULT = 10003;
	public static final String LOGIN_RESULT_CODE = "login_result";
	public static final String CHECK_PWD_RESULT_CODE = "check_pwd_result";
	private Bundle bundle;
	private Class targetClass;
	
	/**
	 * Set once the target has been started. Since onResume follows both onCreate and
	 * onActivityResult, the activity finishes as soon as it resumes after that, leaving the target
	 * in its place.
	 */
	private boolean isStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		check();
	}
	
	public void check() {
		if (!LoginUtil.isLogin()) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent, LOGIN_REQ);
		}else{
			checkPwd();
		}
	}
	
	public void init(){
		bundle = getIntent().getExtras();
		targetClass = (Class) getIntent().getSerializableExtra(TARGET_CLASS);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isStart) {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN_REQ:
			if (resultCode == LOGIN_RESULT) {
				boolean isLogin = data.getBooleanExtra(LOGIN_RESULT_CODE, false);
				if (isLogin) {
					checkPwd();
				}else{
					finish();
				}
			}else{
				finish();
			}
			break;
		case CHECK_PWD_REQ:
			if (resultCode == CHECK_PWD_RESULT) {
				boolean isChecked = data.getBooleanExtra(CHECK_PWD_RESULT_CODE, false);
				if (isChecked) {
					toTarget();
				}else{
					finish();
				}
			}else{
				finish();
			}
			break;
		}
	}
	
	public void checkPwd(){
		if (LoginUtil.isSettingPwd()) {
			Intent intent = new Intent(this,CheckPrivatePasswordActivity.class);
			startActivityForResult(intent, CHECK_PWD_REQ);
		}else{
			toTarget();
		}
	}
	
	public void toTarget(){
		isStart = true;
		if (targetClass != null) {
			Intent intent = new Intent(this,targetClass);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}else{
			finish();
		}
	}
	

}

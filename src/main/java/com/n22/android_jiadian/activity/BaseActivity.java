/*
 * Base for the app's activities: hides the soft keyboard on create and reloads userInfo from the
 * stored USER_INFO JSON on every resume. The gated startActivity and startActivityForResult
 * overloads keep the target intent in mIntent1. When needed they send the user first to
 * LoginActivity or CheckPrivatePasswordActivity. onActivityResult launches the kept intent once
 * those screens report success, and then passes every result on to the visible fragments.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.LoginUtil;

import java.util.List;

/**
 * Activity 基类，其他Activity 都继承自它 包含一些通用的功能，比如登录，检查私密密码
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Re-read in onResume, and isLogin tests only whether it is non-null.
	 */
	public UserInfo userInfo;
	/**
	 * 临时Intent，暂存下一个Activity
	 */
	private Intent mIntent1;
	/**
	 * Request code for the login screen opened by the gated overloads; onActivityResult matches on
	 * it.
	 */
	private static final int ACTIVITY_LOGIN_REQ = 10000;
	/**
	 * 打开"校验私密密码界面"的请求码
	 */
	private static final int ACTIVITY_CHECK_PWD_REQ = 10001;
	/**
	 * 校验私密密码页面 返回的 响应码
	 */
	public static final int CHECK_PWD_RESULT = 10003;
	public static final int FRAGMENT_LOGIN_REQ = 10004;
	/**
	 * 打开"校验私密密码界面"的请求码
	 */
	public static final int FRAGMENT_CHECK_PWD_REQ = 10005;
	/**
	 * 登录页面 返回的 响应码
	 */
	public static final int LOGIN_RESULT = 10002;
	/** 校验私密密码 返回的响应码，是否通过校验 */
	public static final String CHECK_PWD_RESULT_CODE = "check_pwd_result";
	/** 表示登录结果的响应码，是否登录成功 */
	public static final String LOGIN_RESULT_CODE = "login_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置 软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.i("OUTPUT","baseActivity====");
		// Read again on each resume, so a login made in another screen is picked up on return.
		String loginInfo=JZApplication.getJZApplication().getKv().getString("USER_INFO", null);
		JSONObject userJson=JSONObject.parseObject(loginInfo);
		userInfo=JSONObject.toJavaObject(userJson, UserInfo.class);
	}

	/**
	 * 是否已经登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		return this.userInfo!=null;
	}

	/**
	 * 抽象方法 ，用于初始所有变量值
	 */
	public abstract void initView();

	/**
	 * 打开一个Activity，该方法中已经集成了检查用户是否登录的功能，如果检查没有登录，则打开登录界面去登录之后，才会根据
	 * checkPwd 的值判断，是否需要继续校验私密密码。
	 * 
	 * @param intent
	 *            需要打开页面的Intent
	 * @param checkLogin
	 *            是否要检查登录状态，如果为 false ，则不需要检查，直接进入即可
	 * @param checkPwd
	 *            检查是否要校验私密密码
	 */
	public void startActivity(Intent intent, boolean checkLogin,
			boolean checkPwd) {
		// Kept so onActivityResult can start it after login or the password check. Each gated call
		// overwrites it.
		this.mIntent1 = intent;
		if (mIntent1 != null) {
			// When the application already holds a private password equal to the stored setting,
			// the password check is dropped for this launch.
			String isCrete_Pwd=JZApplication.getJZApplication().privatePwd;
			if(LoginUtil.isSettingPwd() && isCrete_Pwd!=null 
					&& isCrete_Pwd.equals(LoginUtil.getSettingPwd())){
				checkPwd=false;
			}
			
			if (checkLogin) {// 需要登录状态
				if (!LoginUtil.isLogin()) {
					Intent LoginIntent=new Intent(this, LoginActivity.class);
					// checkPwd goes to LoginActivity, and onActivityResult reads "checkPwd" back
					// from its result to decide whether the password screen follows.
					LoginIntent.putExtra("checkPwd", checkPwd);
					startActivityForResult(LoginIntent,ACTIVITY_LOGIN_REQ);
				}else if(LoginUtil.isSettingPwd() && checkPwd){// 登录状态+最后检查私密密码状态
						Intent checkPwdIntent = new Intent(this,CheckPrivatePasswordActivity.class);
						startActivityForResult(checkPwdIntent,ACTIVITY_CHECK_PWD_REQ);
				}else {// 无需检查私密密码
						startActivity(intent);
				}
			} else {
				startActivity(intent);
			}
		}
	}

	/**
	 * fragment 中使用的时候
	 * 
	 * @param intent
	 * @param requestCode
	 * @param checkLogin
	 * @param checkPwd
	 */
	public void startActivityForResult(Intent intent, int requestCode,
			boolean checkLogin, boolean checkPwd) {
		this.mIntent1 = intent;
		if (mIntent1 != null) {
			// The REQ extra records how to resume the launch: the plain overload never sets it, so
			// onActivityResult reads -1 and uses startActivity, while any other value is reused as
			// the request code.
			mIntent1.putExtra("REQ", requestCode);
			String isCrete_Pwd=JZApplication.getJZApplication().privatePwd;
			if(LoginUtil.isSettingPwd() && isCrete_Pwd!=null 
					&& isCrete_Pwd.equals(LoginUtil.getSettingPwd())){
				checkPwd=false;
			}
			if (checkLogin) {// 需要登录状态
				if (!LoginUtil.isLogin()) {
					Intent LoginIntent=new Intent(this, LoginActivity.class);
					LoginIntent.putExtra("checkPwd", checkPwd);
					startActivityForResult(LoginIntent,ACTIVITY_LOGIN_REQ);
				}else if (LoginUtil.isSettingPwd() && checkPwd) {// 登录状态+最后检查私密密码状态
					Intent checkPwdIntent = new Intent(this,CheckPrivatePasswordActivity.class);
					startActivityForResult(checkPwdIntent,ACTIVITY_CHECK_PWD_REQ);
				}else {// 无需检查私密密码
					startActivityForResult(intent, requestCode);
				}
			}else {
				startActivityForResult(intent, requestCode);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mIntent1 != null) {
			int reqCode = this.mIntent1.getIntExtra("REQ", -1);
			switch (requestCode) {
			case ACTIVITY_LOGIN_REQ:// *************** 登录界面返回的
				if (resultCode == LOGIN_RESULT) {
					boolean isLogin = data.getBooleanExtra(LOGIN_RESULT_CODE, false);
					boolean checkPwd = data.getBooleanExtra("checkPwd", false);
					
					if (isLogin) {
						if (!checkPwd) {
							if (reqCode == -1) {
								startActivity(mIntent1);
							} else {
								startActivityForResult(mIntent1, reqCode);
							}
						} else {
							// Login succeeded but a password check is still wanted, so the
							// password screen is chained before the kept intent.
							startActivityForResult(new Intent(this,CheckPrivatePasswordActivity.class),ACTIVITY_CHECK_PWD_REQ);
						}
					}
				}
				break;
			case ACTIVITY_CHECK_PWD_REQ:// *************** 校验私密密码页面返回的
				if (resultCode == CHECK_PWD_RESULT) {
					boolean result = data.getBooleanExtra(CHECK_PWD_RESULT_CODE,false);
					if (result) {
						if (reqCode == -1) {
							startActivity(mIntent1);
						} else {
							startActivityForResult(mIntent1, reqCode);
						}
					}
				}
			}
			// 添加Fragment 接收 startActivityForResult 的数据
		}

		// Every result, including those handled above, is passed to the fragments that are
		// visible; hidden fragments do not receive it.
		FragmentManager fm = this.getSupportFragmentManager();
		List<Fragment> fragList = fm.getFragments();
		if (fragList != null && !fragList.isEmpty()) {
			int count = fragList.size();
			for (int i = 0; i < count; i++) {
				Fragment frag = fragList.get(i);
				if (frag != null && frag.isVisible()) {
					frag.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public void callPhone() {
		Intent intent_call = new Intent();
		intent_call.setAction("android.intent.action.DIAL");
		intent_call.setData(Uri.parse("tel:5550100"));
		startActivity(intent_call);
	}
	
	/**
	 * Same as callPhone, but with the given string appended after "tel:".
	 */
	public void call(String str) {
		Intent intent_call = new Intent();
		intent_call.setAction("android.intent.action.DIAL");
		intent_call.setData(Uri.parse("tel:"+str));
		startActivity(intent_call);
	}

}

/*
 * Derives login state and the private password from two keys in the application's shared KV. A
 * user counts as logged in exactly when the stored user JSON is non-empty, and getLoginInfo parses
 * that same string with fastjson.
 */
package com.n22.android_jiadian.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.entity.UserInfo;

/**
 * 登录状态（KV 中的 USER_INFO）与隐私密码（KV 中的 PRIVATE_PASSWORD）
 */
public class LoginUtil {

	private static final String USER_INFO = "USER_INFO";
	private static final String PRIVATE_PASSWORD = "PRIVATE_PASSWORD";

	private static KV kv() {
		return JZApplication.getJZApplication().getKv();
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(kv().getString(USER_INFO, null));
	}

	/**
	 * 未登录时返回 null
	 */
	public static UserInfo getLoginInfo() {
		String userStr = kv().getString(USER_INFO, null);
		if (TextUtils.isEmpty(userStr)) {
			return null;
		}
		return JSON.parseObject(userStr, UserInfo.class);
	}

	public static boolean isSettingPwd() {
		return !TextUtils.isEmpty(getSettingPwd());
	}

	public static String getSettingPwd() {
		return kv().getString(PRIVATE_PASSWORD, null);
	}

	/**
	 * Passing null removes the key through KV.put, which makes isSettingPwd false.
	 */
	public static void saveSettingPwd(String pwd) {
		kv().put(PRIVATE_PASSWORD, pwd);
	}

	public static boolean checkSettingPwd(String pwd) {
		String saved = getSettingPwd();
		// With no saved password this is false, even for a null argument; otherwise it is plain
		// string equality, so "1234" matches only "1234".
		return saved != null && saved.equals(pwd);
	}

	public static void clearSettingPwd() {
		kv().remove(PRIVATE_PASSWORD);
	}
}

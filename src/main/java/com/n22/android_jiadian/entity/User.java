/*
 * User profile fields returned by the server. It has getters only, so the values are filled
 * without setters.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 服务器返回的用户资料（saveUserInfo）
 */
public class User implements Serializable {

	private String userId;
	private String u_name;
	/**
	 * Kept as the raw string the server returns.
	 */
	private String u_sex;
	private String u_age;
	private String headImage;

	public String getUserId() {
		return userId;
	}

	public String getU_name() {
		return u_name;
	}

	public String getU_sex() {
		return u_sex;
	}

	public String getU_age() {
		return u_age;
	}

	public String getHeadImage() {
		return headImage;
	}
}

/*
 * The logged-in user's profile and flags, stored as JSON. Every field has a getter and a setter,
 * so JSON libraries that use bean properties can write and read it back.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 登录用户，以 JSON 保存在 KV 的 USER_INFO 中；sexId "0"/"1" 男，"2" 女
 */
public class UserInfo implements Serializable {

	private String user_id;
	private String name;
	private String age;
	private String headUrl;
	private String mobile;
	private String region;
	/**
	 * A String code, so compare it with equals and not with ==.
	 */
	private String sexId;
	/**
	 * Kept as text, not a boolean.
	 */
	private String loginFlag;
	private String signature;
	/**
	 * A primitive boolean, so it is false when not set. Its accessor is named isIsaccount, so
	 * bean-based JSON sees the property as "isaccount".
	 */
	private boolean isaccount;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSexId() {
		return sexId;
	}

	public void setSexId(String sexId) {
		this.sexId = sexId;
	}

	public String getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public boolean isIsaccount() {
		return isaccount;
	}

	public void setIsaccount(boolean isaccount) {
		this.isaccount = isaccount;
	}
}

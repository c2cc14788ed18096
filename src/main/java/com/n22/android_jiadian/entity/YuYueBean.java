/*
 * Holds one appointment with its demand, model name, telephone and creation time. Uppercase field
 * names match the keys, and only getters are exposed.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 我的预约（Gson 解析，字段名即 JSON 键）
 */
public class YuYueBean implements Serializable {

	private String DEMAND;
	private String MODEL_NAME;
	private String TELEPHONE;
	/**
	 * Shown as the raw string, with no date parsing.
	 */
	private String CREATE_TIME;

	public String getDEMAND() {
		return DEMAND;
	}

	public String getMODEL_NAME() {
		return MODEL_NAME;
	}

	public String getTELEPHONE() {
		return TELEPHONE;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
}

/*
 * One brand with an id and a name. DataUtil caches lists of these.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 品牌
 */
public class Brand implements Serializable {

	/**
	 * Used as the brand key.
	 */
	private String b_id;
	private String b_name;

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}
}

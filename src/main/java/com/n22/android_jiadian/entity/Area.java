/*
 * One area with an id and a display name. The area lists and the area adapters use it.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 区域
 */
public class Area implements Serializable {

	private String a_id;
	private String a_name;

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getA_name() {
		return a_name;
	}

	public void setA_name(String a_name) {
		this.a_name = a_name;
	}
}

/*
 * A second-level appliance type with only an id and a name, listed under HomeAppliance.h_type.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 二级家电类型
 */
public class HomeApplianceType implements Serializable {

	/**
	 * Type identifier.
	 */
	private String t_id;
	private String t_name;

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}
}

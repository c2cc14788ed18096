/*
 * A first-level appliance category with its list of second-level types. DataUtil.getType finds one
 * of these by h_id.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一级家电品类，h_type 为其下的二级类型
 */
public class HomeAppliance implements Serializable {

	private String h_id;
	private String h_name;
	/**
	 * May be null if it was never set. Callers should check before iterating.
	 */
	private List<HomeApplianceType> h_type;

	public String getH_id() {
		return h_id;
	}

	public void setH_id(String h_id) {
		this.h_id = h_id;
	}

	public String getH_name() {
		return h_name;
	}

	public void setH_name(String h_name) {
		this.h_name = h_name;
	}

	public List<HomeApplianceType> getH_type() {
		return h_type;
	}

	public void setH_type(List<HomeApplianceType> h_type) {
		this.h_type = h_type;
	}
}

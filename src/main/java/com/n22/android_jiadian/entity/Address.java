/*
 * Holds one address: contact name, phone, area name and area code, the street address, the default
 * flag and coordinates. Every field is a String with a plain getter and setter.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 收货/服务地址，a_select 为 "1" 表示默认地址
 */
public class Address implements Serializable {

	/**
	 * Address identifier.
	 */
	private String a_id;
	private String a_name;
	private String a_phone;
	private String a_area;
	private String a_area_code;
	private String a_address;
	/**
	 * Compare it as a string, for example "1".equals(getA_select()), because it is not a boolean.
	 */
	private String a_select;
	/**
	 * Longitude and latitude are kept as text. Callers parse them if they need numbers.
	 */
	private String lon;
	private String lat;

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

	public String getA_phone() {
		return a_phone;
	}

	public void setA_phone(String a_phone) {
		this.a_phone = a_phone;
	}

	public String getA_area() {
		return a_area;
	}

	public void setA_area(String a_area) {
		this.a_area = a_area;
	}

	public String getA_area_code() {
		return a_area_code;
	}

	public void setA_area_code(String a_area_code) {
		this.a_area_code = a_area_code;
	}

	public String getA_address() {
		return a_address;
	}

	public void setA_address(String a_address) {
		this.a_address = a_address;
	}

	public String getA_select() {
		return a_select;
	}

	public void setA_select(String a_select) {
		this.a_select = a_select;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
}

/*
 * Holds one store's data as strings, with id, name, coordinates, logo, phone, address and distance
 * values, and is Serializable.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * Every field is public and most have a getter and setter; both paths read and write the same
 * field, and no accessor adds checks or conversion.
 */
public class Arround implements Serializable {
	public String n_id;// 门店编号
	public String n_name;// 门店名称
	/**
	 * Longitude and latitude are kept as text, so callers must parse them before any numeric use.
	 */
	public String n_lon;// 经度
	public String n_lat;// 纬度
	public String n_imageUrl;// 门店Logo
	public String n_margin;// 距离
	/**
	 * branchType has no accessor pair and is reached only through the public field.
	 */
	public String branchType;
	public String n_phone;// 电话
	public String n_distance;// 距离
	public String n_adress;// 地址
	public String coord; // 中心坐标

	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}

	public String getN_name() {
		return n_name;
	}

	public void setN_name(String n_name) {
		this.n_name = n_name;
	}

	public String getN_lon() {
		return n_lon;
	}

	public void setN_lon(String n_lon) {
		this.n_lon = n_lon;
	}

	public String getN_lat() {
		return n_lat;
	}

	public void setN_lat(String n_lat) {
		this.n_lat = n_lat;
	}

	public String getN_imageUrl() {
		return n_imageUrl;
	}

	public void setN_imageUrl(String n_imageUrl) {
		this.n_imageUrl = n_imageUrl;
	}

	public String getN_margin() {
		return n_margin;
	}

	public void setN_margin(String n_margin) {
		this.n_margin = n_margin;
	}

	public String getN_phone() {
		return n_phone;
	}

	public void setN_phone(String n_phone) {
		this.n_phone = n_phone;
	}

	public String getN_distance() {
		return n_distance;
	}

	public void setN_distance(String n_distance) {
		this.n_distance = n_distance;
	}

	public String getN_adress() {
		return n_adress;
	}

	public void setN_adress(String n_adress) {
		this.n_adress = n_adress;
	}

	public String getCoord() {
		return coord;
	}

	public void setCoord(String coord) {
		this.coord = coord;
	}


}

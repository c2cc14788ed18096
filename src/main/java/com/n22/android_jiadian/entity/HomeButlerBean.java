/*
 * Non-serializable holder for a housekeeper entry with id, name, time, model and three image
 * fields, all private strings behind plain getters and setters. Unlike EntryAppliance it keeps
 * hk_time as raw text and offers no date formatting, and it has no brand or product field.
 */
package com.n22.android_jiadian.entity;

public class HomeButlerBean {
	private String housekeeper_id;//id
	private String  hk_name;//管家名称--添加的时候
	/**
	 * Returned exactly as stored; callers format it themselves.
	 */
	private String hk_time;//时间
	private String hk_model;//型号
	private String hk_image1;//热水器或洗衣机照片
	private String hk_image2;//和其相关的其他--杂志什么的类的图片
	private String hk_image3;//相关的图片
	
	public String getHousekeeper_id() {
		return housekeeper_id;
	}
	public void setHousekeeper_id(String housekeeper_id) {
		this.housekeeper_id = housekeeper_id;
	}
	public String getHk_name() {
		return hk_name;
	}
	public void setHk_name(String hk_name) {
		this.hk_name = hk_name;
	}
	public String getHk_time() {
		return hk_time;
	}
	public void setHk_time(String hk_time) {
		this.hk_time = hk_time;
	}
	public String getHk_model() {
		return hk_model;
	}
	public void setHk_model(String hk_model) {
		this.hk_model = hk_model;
	}
	public String getHk_image1() {
		return hk_image1;
	}
	public void setHk_image1(String hk_image1) {
		this.hk_image1 = hk_image1;
	}
	public String getHk_image2() {
		return hk_image2;
	}
	public void setHk_image2(String hk_image2) {
		this.hk_image2 = hk_image2;
	}
	public String getHk_image3() {
		return hk_image3;
	}
	public void setHk_image3(String hk_image3) {
		this.hk_image3 = hk_image3;
	}
}

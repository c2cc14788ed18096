/*
 * Carries one red package record: title, user id, amount, id and two int fields. It is not
 * Serializable and sets no defaults, so Strings stay null and numbers stay 0 until set.
 */
package com.n22.android_jiadian.entity;

public class RedPackage {
	private String title;
	private String userId;
	/**
	 * The amount is a double, so a value like 0.1 is held in binary floating point and may not be
	 * exact.
	 */
	private double redpackegeprice;
	private String redpackegeid;
	/**
	 * Stored as given, like isuse. The setters do no range checks.
	 */
	private int iseffctive;
	private int isuse;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public double getRedpackegeprice() {
		return redpackegeprice;
	}
	public void setRedpackegeprice(double redpackegeprice) {
		this.redpackegeprice = redpackegeprice;
	}
	public String getRedpackegeid() {
		return redpackegeid;
	}
	public void setRedpackegeid(String redpackegeid) {
		this.redpackegeid = redpackegeid;
	}
	public int getIseffctive() {
		return iseffctive;
	}
	public void setIseffctive(int iseffctive) {
		this.iseffctive = iseffctive;
	}
	public int getIsuse() {
		return isuse;
	}
	public void setIsuse(int isuse) {
		this.isuse = isuse;
	}	
}

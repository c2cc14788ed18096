/*
 * Plain bean for an exchange item listing: name, current and old price, image address and id, all
 * private strings reached only through getters and setters, with no conversion of the price text.
 */
package com.n22.android_jiadian.entity;

public class Exchange {
	private String tm_name;
	private String tm_price;
	private String tm_imageUrl;
	private String tm_id;
	private String tm_oldPrice;

	public String getTm_name() {
		return tm_name;
	}
	public void setTm_name(String tm_name) {
		this.tm_name = tm_name;
	}
	public String getTm_price() {
		return tm_price;
	}
	public void setTm_price(String tm_price) {
		this.tm_price = tm_price;
	}
	public String getTm_imageUrl() {
		return tm_imageUrl;
	}
	public void setTm_imageUrl(String tm_imageUrl) {
		this.tm_imageUrl = tm_imageUrl;
	}
	public String getTm_id() {
		return tm_id;
	}
	public void setTm_id(String tm_id) {
		this.tm_id = tm_id;
	}
	public String getTm_oldPrice() {
		return tm_oldPrice;
	}
	public void setTm_oldPrice(String tm_oldPrice) {
		this.tm_oldPrice = tm_oldPrice;
	}
}

/*
 * Holds a banner's image address and link. It has only getters, so values are set without setters,
 * for example by deserialization.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 首页广告图，linkURL 为空时不可点击
 */
public class BannerDetail implements Serializable {

	private String imageURL;
	/**
	 * May be null or empty.
	 */
	private String linkURL;

	public String getImageURL() {
		return imageURL;
	}

	public String getLinkURL() {
		return linkURL;
	}
}

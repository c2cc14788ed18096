/*
 * Serializable holder for one image URL string, which is reachable directly or through
 * getImage_Url.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class ImageURL implements Serializable{
	public String image_url;

	public String getImage_Url() {
		return image_url;
	}

	public void setImage_Url(String image_Url) {
		this.image_url = image_Url;
	}
}

/*
 * Serializable app record; appModelDetail must be Serializable too for it to serialize.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class AppModel implements Serializable {

	public String icon;
	public String id;
	public String name;
	public AppModelDetail appModelDetail;
}

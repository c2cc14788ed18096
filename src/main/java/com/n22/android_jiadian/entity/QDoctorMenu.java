/*
 * Serializable pair of a menu id and a name, both public Strings with no accessors.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class QDoctorMenu implements Serializable {
	public String om_id;
	public String om_name;
}

/*
 * Serializable holder for update data: curVersion, apkName, apkPath, message, and an int status
 * that stays 0 until set.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class UpdateEntry implements Serializable {
	public String curVersion;
	public String apkName;
	public String apkPath;
	public String message;
	public int status;
}

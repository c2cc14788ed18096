/*
 * Holds one module's details. getUpdateTime turns the text timestamp into a Date so callers can
 * compare update times.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用模块详情（AppModel.appModelDetail），serviceType 1 为预约，2 为经 orderLink 订购
 */
public class AppModelDetail implements Serializable {

	public String appId;
	public String pictures;
	public String memo;
	/**
	 * An int, so it is 0 when not set.
	 */
	public int serviceType;
	public String orderLink;
	public String updateTime;// yyyy-MM-dd HH:mm:ss

	/**
	 * 解析 updateTime；为空或格式不对时返回 1970-01-01（视为从未更新）
	 */
	public Date getUpdateTime() {
		if (updateTime != null) {
			try {
				// A new formatter is made on each call, so no formatter instance is shared between
				// threads.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Reached both when the field is null and after a failed parse, so both cases compare as
		// the oldest possible time.
		return new Date(0);
	}
}

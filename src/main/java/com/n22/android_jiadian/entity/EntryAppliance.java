/*
 * Serializable record of an appliance entry whose getTime turns the stored time text into a
 * year-month-day string.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EntryAppliance implements Serializable {
	public String housekeeper_id;//管家ID
	public String hk_name;//管家名称
	public String productNumber;// 保养产品，编号用"，"分割
	public String hk_brand;// 品牌
	public String hk_time;// 保养、维修时间
	public String hk_model;// 保养、维修型号
	public String hk_image1;// 热水器、洗衣机 的照片
	public String hk_image2;// 热水器品牌照片
	public String hk_image3;// 热水器出水口照片

	/**
	 * Returns an empty string when hk_time is null, fits neither accepted pattern, or fails to
	 * parse; otherwise only the date part.
	 */
	public String getTime() {
		String t = "";
		if (hk_time == null) {
			t = "";
		} else {
			String formatStr = null;
			// The pattern picks the parser: a date-only value uses yyyy-MM-dd, a value with a
			// trailing clock part uses yyyy-MM-dd HH:mm:ss, and in both cases the clock time is
			// dropped from the output.
			if (hk_time
					.matches("^[1|2][0-9]{3}-(0[1-9]|1[0-2])-(0[1-9]|[1|2][0-9]|3[0|1])$")) {
				formatStr = "yyyy-MM-dd";
			} else if (hk_time
					.matches("^[1|2][0-9]{3}-(0[1-9]|1[0-2])-(0[1-9]|[1|2][0-9]|3[0|1]) [0-5][0-9]:[0-5][0-9]:[0-5][0-9]$")) {
				formatStr = "yyyy-MM-dd HH:mm:ss";
			}
			if (formatStr == null) {
				t = "";
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
				Date date = new Date();
				try {
					date = sdf.parse(hk_time);
					SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
					t = sf.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}

}

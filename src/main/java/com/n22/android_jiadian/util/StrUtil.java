/*
 * Validates phone numbers and passwords with regular expressions, and maps a category position to
 * a name and an id from two parallel arrays that share indexes 0 to 5.
 */
package com.n22.android_jiadian.util;

/**
 * 字符串校验与家电品类对照（首页中间格子的位置 0..5）
 */
public class StrUtil {

	private static final String[] CLASS_NAMES = { "电视机", "洗衣机", "冰箱", "空调", "数码", "小家电" };
	/**
	 * Same order as CLASS_NAMES: index 3 gives the id paired with 空调.
	 */
	private static final String[] CLASS_IDS = { "9162685952966341693", "8492172844551797389",
			"5271154558661990834", "5925283151352203195", "8499210613262740893",
			"4899740101096138014" };

	/**
	 * 手机号：1 开头、第二位 3-9 的 11 位数字
	 */
	public static boolean detectionPhoneNumber(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码：字母和数字的组合，只含字母数字，长度大于六位
	 */
	public static boolean password(String pwd) {
		// The lookaheads demand at least one letter and one digit, so "abcdefgh" fails and
		// "abc12345" passes; "abc123" fails the {7,} length.
		return pwd != null && pwd.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{7,}$");
	}

	public static String getClassNameByTagId(int tagid) {
		// A negative position or one of 6 and up gives "" instead of throwing.
		return tagid >= 0 && tagid < CLASS_NAMES.length ? CLASS_NAMES[tagid] : "";
	}

	/**
	 * 品类 id，作为 getNameAndBrand 的 parentMarkName；未知位置返回 ""（全部品类）
	 */
	public static String getMarke(int tagid) {
		return tagid >= 0 && tagid < CLASS_IDS.length ? CLASS_IDS[tagid] : "";
	}
}

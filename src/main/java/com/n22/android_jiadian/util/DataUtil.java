/*
 * Holds application-wide state in static fields that every screen reads and writes directly. There
 * is no locking, so access is expected to come from one thread.
 */
package com.n22.android_jiadian.util;

import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.entity.HomeAppliance;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存缓存：最近一次 getNameAndBrand 的品类、品牌、parent_Id，以及区域列表。列表从不为 null。
 */
public class DataUtil {

	/**
	 * Public and mutable. Replacing or editing the list affects every reader.
	 */
	public static List<Area> areaList = new ArrayList<Area>();
	public static List<HomeAppliance> homeApplianceList = new ArrayList<HomeAppliance>();
	public static String parent_Id;
	/**
	 * Private so that setBrandList can refuse a null value.
	 */
	private static List<Brand> brandList = new ArrayList<Brand>();

	public static List<Brand> getBrandList() {
		return brandList;
	}

	/**
	 * 传入 null 时保留已缓存的品牌（沿用缓存的调用方传的是 null）
	 */
	public static void setBrandList(List<Brand> list) {
		if (list != null) {
			brandList = list;
		}
	}

	/**
	 * 按 id 找一级品类，找不到返回 null
	 */
	public static HomeAppliance getType(String parentId) {
		for (HomeAppliance homeAppliance : homeApplianceList) {
			// Entries with a null id are skipped. A null parentId never matches, because
			// equals(null) is false, so the method returns null.
			if (homeAppliance.getH_id() != null && homeAppliance.getH_id().equals(parentId)) {
				return homeAppliance;
			}
		}
		return null;
	}
}

/*
 * Adds no behavior of its own: it only passes the context and area list on to Choice_Area_Adapter.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;

import com.n22.android_jiadian.entity.Area;

import java.util.List;

/**
 * 区域列表（每行一个区域名称），即显示给定列表的 Choice_Area_Adapter。
 */
public class ListPopAdapter extends Choice_Area_Adapter {

	/**
	 * The list is handed to the parent unchanged.
	 */
	public ListPopAdapter(Context context, List<Area> list) {
		super(context, list);
	}
}

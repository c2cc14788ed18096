/*
 * Displays area names one per row, using DataUtil.areaList unless another list is given. Each of
 * getCount, getItem and getView logs the list size through TLUtil.printLog.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.List;

/**
 * Reads its list (DataUtil.areaList unless another is given) on every call, so it always reflects
 * the list's current contents.
 */
public class Choice_Area_Adapter extends BaseAdapter {
	private Context context;
	private List<Area> list;

	public Choice_Area_Adapter(Context context) {
		// Passes the reference DataUtil.areaList holds right now; if the field is later given a
		// new list, this adapter keeps the old one.
		this(context, DataUtil.areaList);
	}

	public Choice_Area_Adapter(Context context, List<Area> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		TLUtil.printLog(list.size() + "区域的长度");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		TLUtil.printLog(list.size() + "区域的长度");
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call, ignoring convertView.
		View view = LayoutInflater.from(context)
				.inflate(R.layout.choice_item, null);
		TextView stringTv = (TextView) view.findViewById(R.id.string);
		TLUtil.printLog(list.size() + "区域的长度");
		// Shows the area's a_name; the list itself is never changed here.
		stringTv.setText(list.get(position).getA_name());
		return view;
	}

}

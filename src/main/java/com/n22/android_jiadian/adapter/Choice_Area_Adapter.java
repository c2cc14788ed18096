package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.TLUtil;

/**
 * Reads DataUtil.areaList on every call, so it always reflects the current static list.
 */
public class Choice_Area_Adapter extends BaseAdapter {
	private Context context;

	public Choice_Area_Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Logs the area list size each time it is called.
		TLUtil.printLog(DataUtil.areaList.size() + "区域的长度");
		return DataUtil.areaList.size();
	}

	@Override
	public Object getItem(int position) {
		TLUtil.printLog(DataUtil.areaList.size() + "区域的长度");
		return DataUtil.areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context)
				.inflate(R.layout.choice_item, null);
		TextView stringTv = (TextView) view.findViewById(R.id.string);
		TLUtil.printLog(DataUtil.areaList.size() + "区域的长度");
		stringTv.setText(DataUtil.areaList.get(position).getA_name());
		return view;
	}

}

/*
 * Lists appliance category names, reading the static DataUtil.homeApplianceList field on every
 * call so it follows whatever list that field currently holds.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DataUtil;

public class Choice_class_Adapter extends BaseAdapter {
	private Context context;

	public Choice_class_Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The field is read each time, unlike an adapter that keeps a reference, so reassigning it
		// takes effect on the next refresh.
		return DataUtil.homeApplianceList.size();
	}

	@Override
	public Object getItem(int position) {
		return DataUtil.homeApplianceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated every time and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.choice_item,null);
		TextView stringTv = (TextView) view.findViewById(R.id.string);
		stringTv.setText(DataUtil.homeApplianceList.get(position).getH_name());
		return view;
	}
}

/*
 * Lists the names of all home appliances from DataUtil.homeApplianceList, one row per entry.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.HomeAppliance;
import com.n22.android_jiadian.util.DataUtil;

import java.util.List;

public class Choice_All_Appliance_Adapter extends BaseAdapter {
	private Context context;
	private List<HomeAppliance> all_Appliance;

	public Choice_All_Appliance_Adapter(Context context) {
		this.context = context;
		// Keeps the reference the static field holds at construction; changes inside that list
		// show, but a later reassignment of the field does not.
		all_Appliance = DataUtil.homeApplianceList;
	}

	@Override
	public int getCount() {
		return all_Appliance.size();
	}

	@Override
	public Object getItem(int position) {
		return all_Appliance.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing from a
		// recycled row can carry over.
		View view = LayoutInflater.from(context).inflate(R.layout.choice_item,
				null);
		TextView stringTv = (TextView) view.findViewById(R.id.string);
		stringTv.setText(all_Appliance.get(position).getH_name());

		return view;
	}

}

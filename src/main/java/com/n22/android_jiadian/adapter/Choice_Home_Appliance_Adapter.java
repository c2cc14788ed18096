/*
 * Lists the type names of one home appliance, found once through DataUtil.getType with the tag id
 * given at construction. An unknown tag or an appliance without a type list gives an empty list.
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

public class Choice_Home_Appliance_Adapter extends BaseAdapter {

	private Context context;
	private HomeAppliance homeAppliance;
	private String tagid;

	public Choice_Home_Appliance_Adapter(Context context, String tagid) {
		this.context = context;
		this.tagid = tagid;
		// Resolved once; a later change to what DataUtil.getType returns is not seen by this
		// adapter.
		homeAppliance = DataUtil.getType(tagid);
	}

	@Override
	public int getCount() {
		// With a count of 0 the list never calls getItem or getView, so those skip the null
		// checks.
		if (homeAppliance == null || homeAppliance.getH_type() == null) {
			return 0;
		} else {
			return homeAppliance.getH_type().size();
		}
	}

	@Override
	public Object getItem(int position) {
		return homeAppliance.getH_type().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call, ignoring convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.choice_item,
				null);
		TextView stringTv = (TextView) view.findViewById(R.id.string);

		stringTv.setText(homeAppliance.getH_type().get(position).getT_name());
		return view;
	}
}

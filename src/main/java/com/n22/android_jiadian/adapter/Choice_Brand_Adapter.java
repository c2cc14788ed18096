/*
 * Lists brand names one per row, calling DataUtil.getBrandList() on every count, item and view
 * request rather than holding a copy, so it always shows what that call returns.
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

public class Choice_Brand_Adapter extends BaseAdapter {
	private Context context;

	public Choice_Brand_Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from a fresh call, so a new brand list shows after the next refresh
		// without rebuilding the adapter.
		return DataUtil.getBrandList().size();
	}

	@Override
	public Object getItem(int position) {
		return DataUtil.getBrandList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, ignoring convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.choice_item,
				null);
		TextView stringTv = (TextView) view.findViewById(R.id.string);
		stringTv.setText(DataUtil.getBrandList().get(position).getB_name());
		return view;
	}

}

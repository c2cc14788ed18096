/*
 * Builds one row per maintenance level showing its level name and content, followed by a line per
 * norm with its standard and price in 元; the last row also gets the explain text. Every call
 * inflates a fresh row and ignores the recycled view, so each row's container starts with no added
 * lines; reusing it would stack old lines onto new ones.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.MaintainLevel;
import com.n22.android_jiadian.entity.MaintainNorms;

import java.util.ArrayList;
import java.util.List;

public class JMAdapter extends BaseAdapter {
	public Context context;
	public List<MaintainLevel> list = new ArrayList<MaintainLevel>();
	public LayoutInflater mInflater;
	/**
	 * Shown only under the last row; a null value skips that line.
	 */
	private String explain = "";

	public JMAdapter(Context context, List<MaintainLevel> list, String explain) {
		this.context = context;
		this.list = list;
		this.explain = explain;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		MaintainLevel model = list.get(position);
		List<MaintainNorms> rList = model.getNORMS_LIST();
		ViewHolder holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.jm_layout_item, null);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.rey = (LinearLayout) view.findViewById(R.id.rey);
		holder.title.setText(model.getMAINTAIN_LEVEL());
		holder.content.setText(model.getMAINTAIN_CONTENT());
		// The null check in the loop condition lets a level without a norm list show no price
		// lines; a norm priced 80 shows "80元".
		for (int i = 0; rList != null && i < rList.size(); i++) {
			MaintainNorms md = rList.get(i);
			LinearLayout v = (LinearLayout) mInflater.inflate(
					R.layout.price_item, null);
			TextView tv1 = (TextView) v.findViewById(R.id.tv1);
			TextView tv2 = (TextView) v.findViewById(R.id.tv2);
			tv1.setText(md.getSTANDARD());
			tv2.setText(md.getPRICE() + "元");
			holder.rey.addView(v);
		}
		// With three levels, only position 2 gets the explain line appended after its norms.
		if (position == list.size() - 1) {
			if (list.size() > 0) {
				LinearLayout v = (LinearLayout) mInflater.inflate(
						R.layout.activity_textview, null);
				TextView tv = (TextView) v.findViewById(R.id.textview);
				if (explain != null) {
					tv.setText(explain);
					holder.rey.addView(v);
				}
			}
		}

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView content;
		LinearLayout rey;
	}
}

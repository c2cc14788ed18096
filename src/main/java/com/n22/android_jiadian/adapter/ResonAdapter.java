/*
 * Shows a list of reasons with one checkbox each and keeps at most one of them checked. putData
 * replaces the list and clears every selection. getView builds each row from the list and the
 * position-keyed isSelected map. The checkbox listener updates that map, reports the change to the
 * hosting ChoiceResonActivity and redraws the list, so the context must be that activity for the
 * constructor's cast to succeed.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.ChoiceResonActivity;
import com.n22.android_jiadian.entity.Reson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResonAdapter extends BaseAdapter {

	public static int temp = -1;

	private Context context;
	private List<Reson> reson_list = new ArrayList<Reson>();
	/**
	 * Checked state keyed by row position. putData must fill it before rows are drawn, because
	 * getView unboxes the entry for each position.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private ChoiceResonActivity choiceResonActivity;

	public ResonAdapter(Context context) {
		this.context = context;
		this.choiceResonActivity = (ChoiceResonActivity) context;
	}

	public void putData(List<Reson> reson) {
		reson_list = reson;
		for (int i = 0; i < reson.size(); i++) {
			isSelected.put(i, false);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reson_list.size();
	}

	@Override
	public Object getItem(int position) {
		return reson_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is never reused, so a row never
		// carries a listener from an earlier position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.reson_item, null);
		TextView reson_tv = (TextView) convertView.findViewById(R.id.reson_tv);
		CheckBox radioButton = (CheckBox) convertView
				.findViewById(R.id.reson_radioButton1);
		// Names over 15 characters show their first 14 plus "...": a 20-character name becomes 14
		// characters and the ellipsis, while a 15-character name is shown whole.
		if (reson_list.get(position).getReasonName().length() > 15) {
			reson_tv.setText(reson_list.get(position).getReasonName()
					.substring(0, 14) + "...");
		} else {
			reson_tv.setText(reson_list.get(position).getReasonName());
		}

		radioButton.setTag(position);
		// The state is set before the listener is attached, so restoring it does not fire addStr
		// or deleteStr.
		radioButton.setChecked(isSelected.get(position));
		radioButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int postion = (Integer) buttonView.getTag();
						isSelected.put(postion, isChecked);
						if (buttonView.isChecked()) {
							// only one reason can be selected at a time
							for (int i = 0; i < reson_list.size(); i++) {
								if (i != postion) {
									isSelected.put(i, false);
								}
							}
							choiceResonActivity.addStr(reson_list.get(postion)
									.getReasonName());
						} else {
							// Unchecking reports the row position, whereas checking reports the
							// reason's name.
							choiceResonActivity.deleteStr(postion);
						}
						notifyDataSetChanged();
					}

				});
		return convertView;
	}

	/**
	 * Declares the same two callbacks that the checkbox listener calls on the activity.
	 */
	public interface strListener {
		public void addStr(String str);

		public void deleteStr(int position);
	}

}

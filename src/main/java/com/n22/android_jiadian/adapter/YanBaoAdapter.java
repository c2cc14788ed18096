/*
 * Shows maintenance levels, each with a nested list of standard and price rows, and shows an
 * explanation block under the final level only. The constructor takes the level list and the
 * explanation text. getView inflates a fresh row each time, fills the header from the level and
 * appends one price_item view per MaintainNorms entry to the row's rey container.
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

public class YanBaoAdapter extends BaseAdapter {

	public List<MaintainLevel> list = new ArrayList<MaintainLevel>();
	public LayoutInflater mInflater;
	public Context context;
	public String explain;
	
	
	
	public YanBaoAdapter(Context context, List<MaintainLevel> list,String explain) {
		this.context = context;
		this.list = list;
		this.explain=explain;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MaintainLevel stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MaintainLevel yb = list.get(position);
		List<MaintainNorms> rList = yb.getNORMS_LIST();
		// The holder is built on each call and never stored, so it only groups this row's lookups.
		ViewHolder holder = new ViewHolder();
		// Inflating a new row on every call keeps price rows from piling up, since the loop below
		// only adds views to rey and never removes them.
		convertView = mInflater.inflate(
				R.layout.yb_item, null);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.titles = (TextView) convertView.findViewById(R.id.titles);
		holder.rey = (LinearLayout) convertView.findViewById(R.id.rey);
		holder.lineay = (LinearLayout) convertView.findViewById(R.id.lineay);
		
		holder.title.setText(yb.getMAINTAIN_LEVEL()+"");
		
			// A null norms list gives a level header with no price rows.
			for (int i = 0; rList!=null&&i < rList.size(); i++) {
				MaintainNorms or = rList.get(i);
				LinearLayout view1 = (LinearLayout) mInflater.inflate(R.layout.price_item, null);
				TextView tv1 = (TextView) view1.findViewById(R.id.tv1);
			    TextView tv2 = (TextView) view1.findViewById(R.id.tv2);
			    tv1.setText(or.getSTANDARD()+"");
			    // Each price is shown with 元 appended, so a price of 200 reads "200元".
			    tv2.setText(or.getPRICE()+"元");
			    convertView.setTag(i);
				holder.rey.addView(view1);
			}
			
			// the explanation is shown only under the last item
			if (position == list.size() - 1) {
				holder.lineay.setVisibility(View.VISIBLE);
				// A null explanation leaves titles showing whatever text the layout gives it.
				if(explain!=null){
					holder.titles.setText(explain);
				}
			} else {
				holder.lineay.setVisibility(View.GONE);
			}
			
		return convertView;
	}

	class ViewHolder {
		TextView title;
		LinearLayout rey;
		LinearLayout lineay;
		TextView content;
		TextView titles;

	}
}

/*
 * Shows trade records as rows of date, trade type name and signed amount. putData swaps the list
 * and redraws it. getCount and getItem treat a null list as empty, and getView fills recycled rows
 * through a ViewHolder cached in the view's tag.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.TradeDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细-ListView适配器
 * 
 */
public class Trade_ListView_Adapter extends BaseAdapter {

	Context mContext;
	List<TradeDetails> tradeDetailsList = new ArrayList<TradeDetails>();

	public Trade_ListView_Adapter(Context context) {
		mContext = context;
	}

	public void putData(List<TradeDetails> list) {
		this.tradeDetailsList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// After putData(null) the list reports zero rows, so getView is never asked for a position
		// in a null list.
		if (tradeDetailsList != null) {
			return tradeDetailsList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (tradeDetailsList != null) {
			return tradeDetailsList.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = View.inflate(mContext,
					R.layout.listview_tread_item, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.lv_tread_tv_time);
			viewHolder.tv_what = (TextView) convertView.findViewById(R.id.lv_tread_tv_dowaht);
			viewHolder.tv_cast = (TextView) convertView.findViewById(R.id.lv_tread_tv_cast);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type 1 prefixes "+" and type 2 prefixes "-", so type 2 with amount 30 shows "-30". Other
		// types leave the amount text as a recycled row already had it.
		int tradingtype = tradeDetailsList.get(position).getTradingtype();
		if (tradingtype == 1) {
			viewHolder.tv_cast.setText("+"
					+ tradeDetailsList.get(position).getTradingamount());
		} else if (tradingtype == 2) {
			viewHolder.tv_cast.setText("-"
					+ tradeDetailsList.get(position).getTradingamount());
		}

		// show only the date part of the trading time
		String tradingtime = tradeDetailsList.get(position).getTradingtime();
		// Splitting on runs of whitespace keeps the text before the first gap. A time with no
		// whitespace is shown whole.
		String[] strs = tradingtime.split("\\s+");
		String time = strs[0];
		viewHolder.tv_time.setText(time);
		viewHolder.tv_what.setText(tradeDetailsList.get(position).getTradingtypename());

		return convertView;
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_what;
		TextView tv_cast;
	}
}

/*
 * Binds each appointment to a row showing the model name, the creation time and the demand text.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.YuYueBean;

import java.util.List;

/**
 * 我的预约列表：每行显示预约项目、预约时间和一行预约内容。
 */
public class YuYueAdapter extends BaseAdapter {
	private Context context;
	private List<YuYueBean> list;

	/**
	 * The list is stored as given and must not be null.
	 */
	public YuYueAdapter(Context context, List<YuYueBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated once and reused afterward. The three texts are set on every bind, so
		// no stale values remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yuyue_list_item, parent, false);
		}
		// Fetched once per bind for all three fields.
		YuYueBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.yy_item_name)).setText(bean.getMODEL_NAME());
		((TextView) convertView.findViewById(R.id.yy_item_time)).setText(bean.getCREATE_TIME());
		((TextView) convertView.findViewById(R.id.yy_item_demand)).setText(bean.getDEMAND());
		return convertView;
	}
}

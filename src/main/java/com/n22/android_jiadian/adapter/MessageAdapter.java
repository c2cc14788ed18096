/*
 * Binds each message's title and content to a list row. The caller's list is used directly as the
 * data source.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.AppNews;

import java.util.List;

/**
 * 消息列表：每行显示标题和一行内容。
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Needed only for inflating rows.
	 */
	private Context context;
	/**
	 * The same list object the caller passed in. Changes to it show after notifyDataSetChanged.
	 */
	private List<AppNews> list;

	/**
	 * Neither argument is checked. A null list fails at the first getCount.
	 */
	public MessageAdapter(Context context, List<AppNews> list) {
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
		if (convertView == null) {
			// Passing the parent with attach=false keeps the item layout's own layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.msg_title)).setText(list.get(position).getTitle());
		((TextView) convertView.findViewById(R.id.msg_content)).setText(list.get(position).getContent());
		return convertView;
	}
}

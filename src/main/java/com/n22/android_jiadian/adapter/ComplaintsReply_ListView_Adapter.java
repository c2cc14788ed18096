/*
 * Binds complaint replies to list rows, showing the order number, the complaint time, and whether
 * a reply exists.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.ComplaintsReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉回复列表：每行显示订单号、投诉时间和回复状态。
 */
public class ComplaintsReply_ListView_Adapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns 0 before putData is called.
	 */
	private List<ComplaintsReply> replyList = new ArrayList<ComplaintsReply>();

	private Context mContext;

	public ComplaintsReply_ListView_Adapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the given list itself and redraws. The list must not be null, because getCount calls
	 * size on it.
	 */
	public void putData(List<ComplaintsReply> list) {
		this.replyList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list has none to reuse. Every bind below overwrites
			// all three texts, so reused rows show no stale data.
			convertView = View.inflate(mContext, R.layout.complaints_reply_item, null);
		}
		ComplaintsReply reply = replyList.get(position);
		((TextView) convertView.findViewById(R.id.cr_item_order)).setText("订单号：" + reply.ordercode);
		((TextView) convertView.findViewById(R.id.cr_item_time)).setText("投诉时间：" + reply.complaintstime);
		// A reply counts as present when it is non-null and not exactly empty. For example, a
		// reply of " " still shows as replied.
		boolean replied = reply.replycontent != null && !"".equals(reply.replycontent);
		((TextView) convertView.findViewById(R.id.cr_item_state)).setText(replied ? "已回复" : "未回复");
		return convertView;
	}
}

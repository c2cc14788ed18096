/*
 * Lists service sites as numbered rows showing name, street and phone, where tapping the phone
 * opens the dialer with that number filled in; putData swaps in a new list and refreshes.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.SiteDetail;

import java.util.ArrayList;
import java.util.List;

public class BrandDetails_ListView_Adapter extends BaseAdapter {
	Context mContext;
	private List<SiteDetail> detail_list = new ArrayList<SiteDetail>();
    
	public BrandDetails_ListView_Adapter(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show after the next
	 * refresh.
	 */
	public void putData(List<SiteDetail> list) {
		this.detail_list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return detail_list.size();
	}

	@Override
	public Object getItem(int position) {
		return detail_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView tv_number;
		TextView tv_name;
		TextView tv_street;
		TextView tv_phone;
	}

	@Override
	public View getView(final int position, View layout, ViewGroup parent) {
		ViewHolder holder = null;
		if (layout == null) {
			layout = View.inflate(mContext, R.layout.listview_brand_details_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) layout.findViewById(R.id.lv_brand_datils_tv_name);
			holder.tv_phone = (TextView) layout.findViewById(R.id.lv_brand_datils_tv_phone);
			holder.tv_street = (TextView) layout.findViewById(R.id.lv_brand_datils_tv_street);
			holder.tv_number = (TextView) layout.findViewById(R.id.number_tv);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder) layout.getTag();
		}

		// Numbering is 1-based from the position: position 0 shows "1", position 4 shows "5".
		holder.tv_number.setText(position + 1 + "");
		holder.tv_name.setText(detail_list.get(position).sitename);
		holder.tv_street.setText(detail_list.get(position).siteaddress);
		holder.tv_phone.setText(detail_list.get(position).sitephone);
		// Captured as final values so the click listener, set again on each bind, dials this row's
		// number.
		final String phone = detail_list.get(position).sitephone;
		final Context context = parent.getContext();
		holder.tv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call(context, phone);
			}
		});
		return layout;
	}
	
	/**
	 * 打开拨号界面
	 */
	public void call(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent_call = new Intent();
		intent_call.setAction(Intent.ACTION_DIAL);
		intent_call.setData(Uri.parse("tel:" + phone));
		context.startActivity(intent_call);
	}
}

/*
 * Shows red packets in a list, each row giving the packet's title and its price followed by "元".
 * putData swaps in a new list and refreshes; getCount and getItem treat a null list as empty, and
 * views are cached per recycled row in a ViewHolder.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.RedPackage;

import java.util.ArrayList;
import java.util.List;

public class HongBao_ListView_Adapter extends BaseAdapter{

	private List<RedPackage> redPakageList = new ArrayList<RedPackage>();
	
	Context mContext;
	
	public HongBao_ListView_Adapter(Context mContext){
		this.mContext = mContext;
		}
	
	public void putData(List<RedPackage> list){
		// Kept by reference, not copied, so later changes to the caller's list show on the next
		// refresh.
		this.redPakageList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return redPakageList!=null ? redPakageList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return redPakageList!=null ? redPakageList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.listview_hongbao_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.lv_hb_tv_name);
			holder.tv_much = (TextView) convertView.findViewById(R.id.lv_hb_tv_much);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The price is appended as it is, so a price of 5 shows "5元".
		holder.tv_much.setText(new StringBuilder().append(redPakageList.get(position).getRedpackegeprice()).append("元").toString());
		holder.tv_name.setText(redPakageList.get(position).getTitle());
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_name,tv_much;
	}

}

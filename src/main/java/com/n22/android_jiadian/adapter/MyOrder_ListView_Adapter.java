/*
 * Lists the user's orders, one row each with the order code, time, a status label and an icon for
 * the service type. putData swaps in a new list reference and refreshes, and a null list counts as
 * empty. Views are cached per recycled row in a ViewHolder, so every bind resets padding, status
 * text and icon rather than relying on earlier values.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Order;
import com.n22.android_jiadian.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrder_ListView_Adapter extends BaseAdapter{
	
	private List<Order> orderList = new ArrayList<Order>();
	
	private Context mContext;
	
	public MyOrder_ListView_Adapter(Context mContext){
		this.mContext = mContext;
		}
	public void putData(List<Order> list){
		// Kept by reference, not copied, so later changes to the caller's list show on the next
		// refresh.
		this.orderList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList!=null ? orderList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return orderList!=null ? orderList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.listview_order_item, null);
			holder = new ViewHolder();
			holder.iv_details = (ImageView) convertView.findViewById(R.id.lv_order_details);
			holder.tv_num = (TextView) convertView.findViewById(R.id.lv_order_num);
			holder.tv_state = (TextView) convertView.findViewById(R.id.lv_order_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.lv_order_time);
			holder.tv_what = (ImageView) convertView.findViewById(R.id.lv_order_what);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The last row gets no bottom padding and the others get 5 dp converted to pixels, leaving
		// gaps between rows but none after the final one; both branches set padding because a
		// recycled view may come from either kind of row.
		if(position == orderList.size()-1){
			convertView.setPadding(0, 0, 0, 0);
		}else{
			convertView.setPadding(0, 0, 0, DipUtil.dip2px(mContext, 5));
		}
		
		Order order = orderList.get(position);
		
		holder.tv_num.setText(order.getOrdercode());
		holder.tv_time.setText(order.getOrderwhen());
		// Codes 1 to 3 map to labels; any other value shows empty text so a recycled row doesn't
		// keep an old label.
		int state = order.getOrderstatus();
		order.getIsprize();
		//orderStatus=1 是“受理中”  orderStatus=2 是“正在服务”  orderStatus=3 是“服务完成”
		if(state==1){
			holder.tv_state.setText("受理中");
		}else if(state==2){
			holder.tv_state.setText("正在服务");
		}else if(state==3){
			holder.tv_state.setText("服务完成");
		}else{
			holder.tv_state.setText("");
		}
		
		// The service type name picks the icon by exact text match; any other name clears it.
		String type = order.getTypename();
		if("家电维修".equals(type)){
			holder.tv_what.setImageResource(R.drawable.weixiu);
		}else if("家电延保".equals(type)){
			holder.tv_what.setImageResource(R.drawable.yanbao);
		}else if("家电保养".equals(type)){
			holder.tv_what.setImageResource(R.drawable.baoyang);
		}else if("家电回收".equals(type)){
			holder.tv_what.setImageResource(R.drawable.yjhx);
		}else if("家政服务".equals(type)){
			holder.tv_what.setImageResource(R.drawable.my_order_jiazheng);
		}else{
			holder.tv_what.setImageDrawable(null);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_details;
		TextView tv_num;
		TextView tv_time;
		TextView tv_state;
		/**
		 * Shows the service-type icon that getView picks from the order's type name.
		 */
		ImageView tv_what;
	}

}

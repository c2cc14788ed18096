/*
 * Lists exchange offers, each row showing an image, a title, an old price and a new price with "元"
 * appended. putData swaps in the caller's list and refreshes; rows reuse recycled views through a
 * ViewHolder. Images load through the application's Volley ImageLoader, limited to a 110 dp
 * square.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.entity.Exchange;
import com.n22.android_jiadian.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
	private List<Exchange> exchange_list = new ArrayList<Exchange>();
	private Context context;
	public ExchangeAdapter(Context context) {
		this.context=context;
	}
	/**
	 * Keeps the caller's list reference, so the caller must not change it without calling
	 * notifyDataSetChanged.
	 */
	public void putData(List<Exchange> list) {
		this.exchange_list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return exchange_list.size();
	}

	@Override
	public Object getItem(int position) {
		return exchange_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exchange_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.ex_image_iv);
			viewHolder.title_tv = (TextView) convertView
					.findViewById(R.id.ex_title_tv);
			viewHolder.price_tv = (TextView) convertView
					.findViewById(R.id.ex_price_tv);
			viewHolder.newPrice_tv = (TextView) convertView
					.findViewById(R.id.ex_new_price_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The size check skips binding when the list is empty.
		if (exchange_list.size() != 0) {
			String url=exchange_list.get(position)
					.getTm_imageUrl();
			if(url==null){
				// A null URL becomes empty, so the request is still made and the listener leaves
				// the default image in place.
				url="";
			}
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					viewHolder.image,R.drawable.image_default,
					R.drawable.image_default);
			// DipUtil.dip2px turns 110 dp into pixels for this screen, used as the maximum width
			// and height Volley decodes the bitmap to.
			JZApplication
					.getJZApplication()
					.getImageLoader()
					.get(url, listener,
							DipUtil.dip2px(context, 110),
							DipUtil.dip2px(context, 110));
			viewHolder.title_tv.setText(exchange_list.get(
					position).getTm_name());
			// A missing old price shows nothing.
			String oldPrice = exchange_list.get(position).getTm_oldPrice();
			// A present old price gets the unit appended: "199" shows as "199元".
			viewHolder.price_tv.setText(oldPrice == null ? "" : oldPrice + "元");
			String reduceString = exchange_list.get(
					position).getTm_price();
			// The new price must be a whole-number string, since "9.9" makes parseInt throw. When
			// it is empty, the row's new price is cleared.
			if(reduceString!=null&&!"".equals(reduceString)){
				int price = Integer.parseInt(reduceString);
				// Parsing goes through int, so "199" shows as "199元" and "0199" shows as "199元".
				viewHolder.newPrice_tv.setText(price + "元");
			}else{
				viewHolder.newPrice_tv.setText("");
			}
			
		}
		return convertView;
	}
	
	/**
	 * Holds one row's four child views; stored as the row's tag and read back when a view is
	 * recycled.
	 */
	public class ViewHolder {
		ImageView image;
		TextView title_tv;
		TextView price_tv;
		TextView newPrice_tv;
	}

}

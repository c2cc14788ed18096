/*
 * Lists nearby service points with name, address, distance in kilometres and a marker view, and
 * opens a detail screen when a row's title area is tapped. putData swaps the list and redraws it.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, and it tags the title
 * area with its row position. The click listener reads that tag to pick the item it passes to
 * NetDetailsActivity under the "ARROUND" extra.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.NetDetailsActivity;
import com.n22.android_jiadian.entity.Arround;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmallAppliance_ListView_Adapter extends BaseAdapter {

	private List<Arround> mDetails = new ArrayList<Arround>();
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;


	public SmallAppliance_ListView_Adapter(Context context) {
		mContext = context;
		// The loader is a shared singleton. The options keep loaded images cached in memory and on
		// disk and decode them as RGB_565, which uses less memory per pixel than ARGB_8888.
		imageLoader = ImageLoader.getInstance();
		//DisplayImageOptions.java类中用来配置图片加载及显示的选项
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.build();
	}
	
	public void putData(List<Arround> list) {
		this.mDetails = list;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return mDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Child views are looked up only when a row is first inflated and then cached in its tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {

			convertView = View.inflate(mContext,
					R.layout.listview_small_appliances, null);

			holder = new ViewHolder();
			holder.rl_title = (RelativeLayout) convertView
					.findViewById(R.id.lv_xjd_rl_title);
			holder.image = (ImageView) convertView
					.findViewById(R.id.lv_xjd_icon);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.lv_xjd_tv_title);
			holder.tv_adress = (TextView) convertView
					.findViewById(R.id.lv_xjd_tv_adress);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.lv_xjd_tv_distance);
			holder.tv_margin = (TextView) convertView.findViewById(R.id.margin);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(mDetails.get(position).getN_name());
		holder.tv_adress.setText(mDetails.get(position).getN_adress());// 地址
		// The distance string is parsed and divided by 1000: "2500" shows as "2.5km" and "1000" as
		// "1.0km". A non-numeric value throws NumberFormatException.
		holder.tv_distance.setText(Double.parseDouble(mDetails.get(position)
				.getN_distance())
				/ 1000
				+ "km");
		String state=mDetails.get(position).getN_margin(); 
		// Only "0" and "1" change visibility. Any other value, including null, leaves whatever
		// visibility a recycled row already had.
		if("0".equals(state)){
			holder.tv_margin.setVisibility(View.GONE);
		}else if("1".equals(state)){
			holder.tv_margin.setVisibility(View.VISIBLE);
		}
	
		// Tagging the title with the current position lets the listener open the right item even
		// after the row has been recycled for another position.
		holder.rl_title.setTag(position);
		setOnClickListener(holder);

		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_title;
		ImageView image;
		TextView tv_name;
		TextView tv_adress;
		TextView tv_distance;
		TextView tv_margin;
		
		
	}

	private void setOnClickListener(ViewHolder holder) {
		// A new listener is set on each bind, replacing the one the recycled row had before.
		holder.rl_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();

				Intent intent = new Intent(mContext,
						NetDetailsActivity.class);
				// The item is cast to Serializable, so each Arround passed here must implement it
				// or the cast throws.
				intent.putExtra("ARROUND", (Serializable) mDetails.get(position));
				mContext.startActivity(intent);
			}
		});
	}
}

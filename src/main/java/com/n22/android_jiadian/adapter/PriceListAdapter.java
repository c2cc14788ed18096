/*
 * Binds repair-price categories from the server to rows of an icon and a name. A ViewHolder is
 * stored in each row's tag so reused rows skip the view lookups.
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
import com.n22.android_jiadian.entity.ContentManager;

import java.util.List;

/**
 * 维修标价分类列表（服务器数据）：每行显示 BRAND_NAME 和 BRAND_IMAGE 图片。
 * PriceActivity 的内部类 PriceListAdapter 是使用本地图片和名称的同一列表。
 */
public class PriceListAdapter extends BaseAdapter {
	private Context context;
	private List<ContentManager> list;

	public PriceListAdapter(Context context, List<ContentManager> list) {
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
		// Either freshly built with a new row or taken back from a reused row's tag.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_price_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_price);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_type);
			// Storing the holder on the row lets the else branch below recover it when the row is
			// reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContentManager contentManager = list.get(position);
		// A null image is turned into an empty string before it is passed to the loader, and the
		// default drawable covers both loading and failure.
		String url = contentManager.getBRAND_IMAGE() == null ? "" : contentManager.getBRAND_IMAGE();
		JZApplication.getJZApplication().getImageLoader().get(url,
				ImageLoader.getImageListener(holder.ivIcon, R.drawable.image_default, R.drawable.image_default));
		holder.tv.setText(contentManager.getBRAND_NAME());
		return convertView;
	}

	/**
	 * Holds the two child views of one row, so each is looked up only once.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tv;
	}
}

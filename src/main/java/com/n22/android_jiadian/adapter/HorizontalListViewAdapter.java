/*
 * Binds brand entries to a horizontal strip, loading each image through the shared Volley image
 * loader and marking the row at `select`. Changing `select` only takes effect after the caller
 * redraws the list.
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
 * 横向品牌条：每项显示 BRAND_IMAGE 图片和 BRAND_NAME，第 select 项高亮。
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	/** 高亮项的位置，默认第一项 */
	public int select = 0;
	/**
	 * Used only to get a LayoutInflater.
	 */
	private Context context;
	/**
	 * Kept by reference, so changes the caller makes to it appear after a redraw.
	 */
	private List<ContentManager> list;

	public HorizontalListViewAdapter(Context context, List<ContentManager> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_list_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.h_item_image);
		TextView name = (TextView) convertView.findViewById(R.id.h_item_name);
		ContentManager contentManager = list.get(position);
		// A null image becomes an empty string so the loader never receives null. The default
		// drawable shows while loading and on error.
		String url = contentManager.getBRAND_IMAGE() == null ? "" : contentManager.getBRAND_IMAGE();
		JZApplication.getJZApplication().getImageLoader().get(url,
				ImageLoader.getImageListener(image, R.drawable.image_default, R.drawable.image_default));
		name.setText(contentManager.getBRAND_NAME());
		// Both branches set a color on every bind, because a reused row would otherwise keep the
		// previous row's highlight.
		convertView.setBackgroundColor(position == select ? 0xFFBBDEFB : 0xFFFFFFFF);
		name.setTextColor(position == select ? 0xFF1E88E5 : 0xFF333333);
		return convertView;
	}
}

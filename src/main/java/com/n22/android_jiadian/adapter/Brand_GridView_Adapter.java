/*
 * Shows a grid of brand images whose list can mix two entity types, picking the image URL field by
 * each item's runtime type. Images load through the application's shared Volley ImageLoader, with
 * a default drawable while loading and on error. Items of any other type get no image request.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.entity.BrandDetail1;
import com.n22.android_jiadian.entity.HomeAppliancesBrand;

import java.util.ArrayList;
import java.util.List;

public class Brand_GridView_Adapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Raw list, since items may be HomeAppliancesBrand or BrandDetail1.
	 */
	private List brandList;

	public Brand_GridView_Adapter(Context context) {
		this.mContext = context;
		brandList = new ArrayList();
	}

	@Override
	public int getCount() {
		return brandList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View layout, ViewGroup parent) {
		HomeAppliancesBrand hac = null;
		BrandDetail1 bd1 = null;
		// The type is checked on every bind; hac and bd1 stay null for other types, so no image is
		// requested.
		Object object = brandList.get(position);
		if (object instanceof HomeAppliancesBrand) {
			hac = (HomeAppliancesBrand) object;
		} else if (object instanceof BrandDetail1) {
			bd1 = (BrandDetail1) object;
		}
		ViewHolder holder = null;
		if (layout == null) {
			layout = ((LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.gridview_search_item, null);
			holder = new ViewHolder();
			holder.brand_Iv = (ImageView) layout
					.findViewById(R.id.gv_search_brand);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder) layout.getTag();
		}
		// The listener shows image_default while loading and again if the request fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.brand_Iv,
				R.drawable.image_default, R.drawable.image_default);
		if (hac != null) {
			JZApplication.getJZApplication().getImageLoader()
					.get(hac.smallApp_imageUrl, listener);
		} else if (bd1 != null) {
			JZApplication.getJZApplication().getImageLoader()
					.get(bd1.imageurl, listener);
		}
		return layout;
	}

	class ViewHolder {
		ImageView brand_Iv;
	}

	public List getBrandList() {
		return brandList;
	}

	/**
	 * Replaces the list without notifying; callers must call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void setBrandList(List brandList) {
		this.brandList = brandList;
	}
}

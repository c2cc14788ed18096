/*
 * Shows app entries with an icon, name, update-time text, and a badge that appears when the entry
 * was updated after the time stored for its id in the application's key-value store. Icons with an
 * http or https URL load through the shared Volley ImageLoader; any other value shows the bundled
 * default image. The list comes from the constructor or later from putData, and getCount treats
 * null as empty.
 */
package com.n22.android_jiadian.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.entity.AppModel;
import com.n22.android_jiadian.view.RoundedImageView;

import java.util.List;

public class OtherAdapter extends BaseAdapter {

	private List<AppModel> appModelList;

	public OtherAdapter() {
		super();
	}

	public OtherAdapter(List<AppModel> appModelList) {
		super();
		this.appModelList = appModelList;
	}

	@Override
	public int getCount() {
		return appModelList == null ? 0 : appModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return appModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppModel appModel = (AppModel) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.other_item, null);

			ViewHolder viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		// 上次查看时间早于更新时间时显示提示标记
		long t  = JZApplication.getJZApplication().getKv().getLong(appModel.id, -1);
		if(t < appModel.appModelDetail.getUpdateTime().getTime()){
			viewHolder.ivs.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivs.setVisibility(View.GONE);
		}

		// 下载图片
		if (appModel.icon != null && (appModel.icon.startsWith("http://") || appModel.icon.startsWith("https://"))) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					viewHolder.iv, R.drawable.image_default,
					R.drawable.image_default);
			JZApplication.getJZApplication().getImageLoader().get(appModel.icon, listener);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(),
					R.drawable.image_default);
			viewHolder.iv.setImageBitmap(bitmap);
		}

		viewHolder.tv.setText(appModel.name);

		// Blank text when there is no update time, so a recycled row doesn't keep the previous
		// entry's time.
		if (appModel.appModelDetail.updateTime != null) {
			viewHolder.dv.setText(appModel.appModelDetail.updateTime);
		} else {
			viewHolder.dv.setText("");
		}

		return convertView;

	}

	public void putData(List<AppModel> appModelList) {
		this.appModelList = appModelList;
		notifyDataSetChanged();
	}
	/**
	 * Looks up all four views once in its constructor; getView stores it as the row's tag and
	 * reads it back on every bind.
	 */
	public static class ViewHolder {

		public RoundedImageView iv;
		public TextView tv;
		public ImageView ivs;
		public TextView dv;

		public ViewHolder(View v) {
			this.iv = (RoundedImageView) v.findViewById(R.id.imageView1);
			this.tv = (TextView) v.findViewById(R.id.textView1);
			this.ivs = (ImageView) v.findViewById(R.id.iv);
			this.dv = (TextView) v.findViewById(R.id.textView2);
		}
	}

}

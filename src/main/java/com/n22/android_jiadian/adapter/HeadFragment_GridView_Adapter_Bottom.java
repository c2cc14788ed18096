/*
 * Feeds a fixed grid of six home-page entries, each cell pairing the icon in drawable with the
 * label in title at the same index. getView inflates the cell layout only when no recycled view is
 * given and caches its two child views in a ViewHoler tag, so later calls only rebind the image
 * and text.
 */
package com.n22.android_jiadian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.n22.android_jiadian.R;

/**
 * 首页GridView中底部的Adapter
 *"b_jiadianguanjia"
 *"b_zhegjian"
 *"b_q_doctor",
 *"b_huishou",
 *"b_yanbao",
 *"b_baoyang"
 */

public class HeadFragment_GridView_Adapter_Bottom extends BaseAdapter{
	
	Context context;
//	图片
	int[] drawable = new int[]{
			//家电管家b_jiadianguanjia
			R.drawable.b_jiadianguanjia,
			//上门证查询
			R.drawable.b_zhegjian,
			//家电Q博士
			R.drawable.b_q_doctor,
			//以旧换新b_huishou
			R.drawable.b_huishou,
			//家电延保
			R.drawable.b_yanbao,
			//家电保养
			R.drawable.b_baoyang
	};
//	标题
	String[] title = new String[]{
			"家电管家",
			"上门证查询",
			"家电Q博士",
			"以旧换新",
			"家电延保",
			"家电保养"	
	};
	
	public HeadFragment_GridView_Adapter_Bottom(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Six titles, so positions 0 to 5 are valid.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer = null;
		if(convertView==null){
			holer = new ViewHoler();
			convertView = View.inflate(context, R.layout.gridview_head_bottom, null);
			holer.tv_title = (TextView) convertView.findViewById(R.id.gv_head_bottom_tv);
			holer.iv_icon = (ImageView) convertView.findViewById(R.id.gv_head_bottom_iv);
			convertView.setTag(holer);
		}else{
			holer = (ViewHoler) convertView.getTag();
		}
		holer.iv_icon.setImageResource(drawable[position]);
		holer.tv_title.setText(title[position]);
		
		return convertView;
	}
	
	class ViewHoler{
		TextView tv_title;
		ImageView iv_icon;
	}

}

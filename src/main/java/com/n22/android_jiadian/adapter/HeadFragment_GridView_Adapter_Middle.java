/*
 * Supplies the nine cells of the home page's middle grid, each showing the icon and title at its
 * position, plus a dot image whose visibility depends on the flag string given to the constructor.
 * Recycled cells keep their looked-up views in a ViewHoler tag, so getView only rebinds content
 * and resets the dot on each call.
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
 * 首页主内容中部的adapter
 *m_dianshiji,m_xiyiji
 */

public class HeadFragment_GridView_Adapter_Middle extends BaseAdapter {
	
	/**
	 * Read only by getView, where the comparison is written as "1".equals(flag), so a null flag
	 * leaves every dot hidden instead of throwing.
	 */
	String flag;
	
	Context context;
//	图片
	int[] drawable = new int[]{
			//电视机
			R.drawable.m_dianshiji,
			//洗衣机
			R.drawable.m_xiyiji,
			//冰箱
			R.drawable.m_bingxiang,
			//空调
			R.drawable.m_kongtiao,
			//数码
			R.drawable.m_it,
			//小家电
			R.drawable.m_xiaojiadian,
			//其他
			R.drawable.m_other,
			//明码标价
			R.drawable.m_more,
			//找保姆/搬家
			R.drawable.baomu
	};
//	标题
	String[] title = new String[]{
			"电视机维修",
			"洗衣机维修",
			"冰箱维修",
			"空调维修",
			"数码维修",
			"小家电",
			"其他",
			"明码标价",
			"找保姆/搬家"
	};
	
	public HeadFragment_GridView_Adapter_Middle(Context context,String flag){
		this.context = context;
		this.flag = flag;
	}
	
	@Override
	public int getCount() {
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
			convertView = View.inflate(context, R.layout.gridview_head_middle, null);
			holer.tv_title = (TextView) convertView.findViewById(R.id.gv_head_middle_tv);
			holer.iv_icon = (ImageView) convertView.findViewById(R.id.gv_head_middle_iv);
			// Looked up once and cached with the other views, which is why getView sets its
			// visibility on every bind.
			holer.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			convertView.setTag(holer);
		}else{
			holer = (ViewHoler) convertView.getTag();
		}
		// Only the seventh cell ("其他") shows its dot, and only when flag is exactly "1"; a reused
		// cell hides it otherwise.
		if(position==6 && "1".equals(flag)){
			holer.iv_dot.setVisibility(View.VISIBLE);
		}else{
			holer.iv_dot.setVisibility(View.GONE);
		}
		holer.iv_icon.setImageResource(drawable[position]);
		holer.tv_title.setText(title[position]);
		
		return convertView;
	}
	
	class ViewHoler{
		TextView tv_title;
		ImageView iv_icon,iv_dot;
	}

}

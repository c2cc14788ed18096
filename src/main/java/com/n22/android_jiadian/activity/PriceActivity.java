/*
 * Shows a fixed list of ten appliance categories, each row an icon and a label, and opens
 * JMBActivity for the tapped row. Three parallel arrays indexed by list position supply the icon,
 * the label and the layout resource to pass on. The adapter reads the first two and the click
 * listener reads the last two, so the arrays must keep the same order and length.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.n22.android_jiadian.R;

/**
 * Covers the setBackground call in getView, which needs API level 16.
 */
@SuppressLint("NewApi")
public class PriceActivity extends BaseActivity implements View.OnClickListener{
	private ListView mListView;
	// 列表适配器
	private PriceListAdapter mAdapter;
	
	/**
	 * Same index in each array is one category: position 2 gives ham_03, "空调" and jm_kt_layout.
	 */
	private int[] mImgs = {R.drawable.ham_bx, R.drawable.ham_tv, R.drawable.ham_03,
			R.drawable.ham_xyj, R.drawable.jm_yyl, R.drawable.ham_it,
			R.drawable.jm_rqj, R.drawable.jm_dyj, R.drawable.jm_sml, R.drawable.jm_xjd};
	private String[] mText = { "冰箱", "电视机", "空调", "洗衣机", "影音类", "家用电脑", "燃气器具", "打印机", "扫描机", "小家电"};
	
	private int[] res = {R.layout.jm_bx_layout, R.layout.jm_tv_layout, 
			R.layout.jm_kt_layout, R.layout.jm_xyj_layout,
			R.layout.jm_yil_layout, R.layout.jm_pc_layout, R.layout.jm_rqj_layout,
			R.layout.jm_dyj_layout, R.layout.jm_smj_layout, R.layout.jm_xjd_layout};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		initView();

		// 给适配器创建数据
		mAdapter = new PriceListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ListViewItemClickListener());
	}
	
	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.type_list);
		
		// 返回监听
		findViewById(R.id.sm_iv_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.sm_iv_back:
			PriceActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Passes the row's layout resource as resId and its label as name; position 2 sends
			// jm_kt_layout and "空调".
			Intent intent = new Intent(PriceActivity.this, JMBActivity.class);
			intent.putExtra("resId", res[position]);
			intent.putExtra("name", mText[position]);
			startActivity(intent);
		}
	}

	/**
	 * 列表适配器
	 */
	private class PriceListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from mText alone, so mImgs and res need at least as many entries
			// or getView and the click will index past their ends.
			return mText.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null because the click listener works from the position, not from the item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) PriceActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			// Rows are inflated once and then recycled, with their child views cached in the
			// ViewHolder tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.listview_price_item, null);
				holder = new ViewHolder();
				holder.ivIcon = (ImageView) convertView
				.findViewById(R.id.iv_price);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_type);
				holder.ivClick = (ImageView) convertView.findViewById(R.id.iv_click);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

		    // An entry of -1 would clear the icon background, which matters on recycled rows that
		    // still show an old icon.
		    if (mImgs[position] != -1) {
		        holder.ivIcon.setBackgroundResource(mImgs[position]);
		    } else {
		        holder.ivIcon.setBackground(null);
		    }

			holder.tv.setText(mText[position]);
			return convertView;
		}

		class ViewHolder {

			// 标签
			ImageView ivIcon;
			// 标签内容
			TextView tv;
			ImageView ivClick;
		}
	}

}

/*
 * Shows a list of brands, hands the tapped one to a single static ChoiceBrandListener, then
 * closes. The adapter fills the rows, and a tap at a position reads that same position from
 * DataUtil.getBrandList(), so the rows must keep that list's order.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Choice_Brand_Adapter;
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.util.DataUtil;

public class ChoiceBrandActivity extends FragmentActivity implements
		View.OnClickListener {

	private ListView listView;

	/**
	 * Static, so all instances share it and it stays set after the screen finishes; the caller
	 * sets it through setChoiceBrandListener before starting this screen.
	 */
	public static ChoiceBrandListener choiceBrandListener;

	public interface ChoiceBrandListener {
		void setBrand(Brand brand);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		listView = (ListView) findViewById(R.id.choice_brand_list);
		findViewById(R.id.fanhui).setOnClickListener(this);
		Choice_Brand_Adapter choice_Brand_Adapter = new Choice_Brand_Adapter(
				ChoiceBrandActivity.this);
		listView.setAdapter(choice_Brand_Adapter);
		listView.setOnItemClickListener(new ChoiceBrandItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 品牌监听器
	 * 
	 * @param choiceBrand
	 */
	public static void setChoiceBrandListener(ChoiceBrandListener choiceBrand) {
		choiceBrandListener = choiceBrand;
	}

	/**
	 * 品牌外部事件
	 */
	public class ChoiceBrandItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// With no listener set, a tap only closes the screen.
			if (choiceBrandListener != null) {
				choiceBrandListener.setBrand(DataUtil.getBrandList().get(
						position));
			}
			finish();
		}

	}

}

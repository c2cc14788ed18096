/*
 * Lists areas and returns the tapped one through a static callback before closing, following the
 * same pattern as the appliance picker. The callback is kept in a static field set by
 * setNewAddAddressListener, and onItemClick calls it directly, so it must be set before the list
 * is tapped. It stays set across instances until replaced.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Choice_Area_Adapter;
import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.util.DataUtil;

/**
 * 选择区域的界面
 *
 */
public class ChoiceAreaActivity extends BaseActivity implements View.OnClickListener
{

	private ListView listView;
	public static NewAddAddressListener newAddAddressListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		initView();
	}


	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.choice_area_list);
		findViewById(R.id.back).setOnClickListener(this);
		Choice_Area_Adapter choice_Area_Adapter = new Choice_Area_Adapter(this);
		listView.setAdapter(choice_Area_Adapter);
		listView.setOnItemClickListener(new AreaListener());
	}
	//设置回调监听
	public static void setNewAddAddressListener(NewAddAddressListener newAddAddress){
		newAddAddressListener = newAddAddress;
	}

	public interface NewAddAddressListener
	{
		//回调选中的区域
		void setArea(Area area);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
				this.finish();
			break;
		}
	}

	/**
	 * 列表的点击事件-->就是点击区域,然后回调到上个页面
	 *
	 */
	public class AreaListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position maps straight onto DataUtil.areaList, so the adapter's rows must follow
			// that list's order.
			newAddAddressListener.setArea(DataUtil.areaList.get(position));
			finish();
		}

	}

}

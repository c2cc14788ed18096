/*
 * Lists household appliances, hands the tapped one back to whoever registered the static callback,
 * and then closes. The callback lives in a static field, so it must be set through
 * setChoiceHomeApplianceListener before this screen is opened, and it stays set for later
 * instances.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Choice_All_Appliance_Adapter;
import com.n22.android_jiadian.entity.HomeAppliance;
import com.n22.android_jiadian.util.DataUtil;

/**
 * 家电选择界面
 *
 */
public class ChoiceAllApplianceActivity extends FragmentActivity implements View.OnClickListener {

	// 控件
	private ListView listView;
	/**
	 * Shared by every instance of this screen; a later call to the setter replaces the receiver
	 * for all of them.
	 */
	public static ApplianceManage_ChoiceHomeApplianceListener choiceHomeApplianceListener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 加载Layout
		setContentView(R.layout.activity_choice_home_appliance);
		listView = (ListView) findViewById(R.id.choice_home_appliance_listview);
		findViewById(R.id.fanhui).setOnClickListener(this);
		Choice_All_Appliance_Adapter choice_All_Appliance_Adapter = new Choice_All_Appliance_Adapter(this);
		listView.setAdapter(choice_All_Appliance_Adapter);
		listView.setOnItemClickListener(new ApplianceManage_ChoiceApplianceItem());

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			this.finish();
			break;
		}

	}

	/**
	 * 当点击列表中的某一家电时：
	 *
	 */
	public class ApplianceManage_ChoiceApplianceItem implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (choiceHomeApplianceListener != null) {
				// position indexes DataUtil.homeApplianceList directly, so the adapter must show
				// that list in the same order; with no listener registered, a tap does nothing and
				// the screen stays open.
				choiceHomeApplianceListener.setErji(DataUtil.homeApplianceList.get(position));
				finish();
			}
		}
	}
	/**
	 * 选择了家电之后的回调
	 *
	 */
	public interface ApplianceManage_ChoiceHomeApplianceListener
	{
		void setErji(HomeAppliance erJiBean);
	}
	//设置回调监听
	public static void setChoiceHomeApplianceListener(ApplianceManage_ChoiceHomeApplianceListener choiceHomeAppliance){
		choiceHomeApplianceListener = choiceHomeAppliance;
	}
}

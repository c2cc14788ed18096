/*
 * Shows the appliance types under the parent id from the "PARENT_ID" extra, passes the tapped one
 * to the static ChoiceHomeApplianceListener through setErji, and then closes. The adapter is built
 * from the same parent id that the click handler uses to look up
 * DataUtil.getType(parent_id).getH_type(), so a row's position indexes that list. The back view
 * only finishes the screen.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Choice_Home_Appliance_Adapter;
import com.n22.android_jiadian.entity.HomeApplianceType;
import com.n22.android_jiadian.util.DataUtil;

public class ChoiceHomeApplianceActivity extends FragmentActivity implements
		View.OnClickListener {
	private int tagid;
	private ListView listView;
	/**
	 * Static and shared by every instance; it keeps its value after the screen closes until
	 * setChoiceHomeApplianceListener replaces it.
	 */
	public static ChoiceHomeApplianceListener choiceHomeApplianceListener;
	private String parent_id;

	public interface ChoiceHomeApplianceListener {
		void setErji(HomeApplianceType homeApplianceType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_home_appliance);
		parent_id = this.getIntent().getStringExtra("PARENT_ID");
		listView = (ListView) findViewById(R.id.choice_home_appliance_listview);
		findViewById(R.id.fanhui).setOnClickListener(this);
		Choice_Home_Appliance_Adapter choice_Home_Appliance_Adapter = new Choice_Home_Appliance_Adapter(
				ChoiceHomeApplianceActivity.this, parent_id);
		listView.setAdapter(choice_Home_Appliance_Adapter);
		listView.setOnItemClickListener(new ChoiceApplianceItem());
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

	public static void setChoiceHomeApplianceListener(
			ChoiceHomeApplianceListener choiceHomeAppliance) {
		choiceHomeApplianceListener = choiceHomeAppliance;
	}

	public class ChoiceApplianceItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// With no listener set, a tap neither reports a type nor closes the screen.
			if (choiceHomeApplianceListener != null) {
				choiceHomeApplianceListener.setErji(DataUtil
						.getType(parent_id).getH_type().get(position));
				finish();
			}
		}

	}

}

/*
 * Lists the appliance types under the parent id passed in the "PARENT_ID" extra, gives the tapped
 * type to the static ChoiceClassListener, and closes. The adapter and the click handler both use
 * that parent id, so a row position is also an index into DataUtil.getType(parent_id).getH_type().
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Choice_Home_Appliance_Adapter;
import com.n22.android_jiadian.entity.HomeApplianceType;
import com.n22.android_jiadian.util.DataUtil;

public class ChoiceClassActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView classListView;
	/**
	 * Stays null when the starting intent has no "PARENT_ID" extra; initView reads it.
	 */
	private String parent_id = null;

	public static interface ChoiceClassListener {
		void setClass(HomeApplianceType type);
	}

	public static ChoiceClassListener choiceClassListener;

	/* 分类选择监听器 */
	public static void setChoiceClassListener(ChoiceClassListener choiceClass) {
		choiceClassListener = choiceClass;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_class);
		initView();
	}

	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		parent_id = this.getIntent().getStringExtra("PARENT_ID");
		classListView = (ListView) findViewById(R.id.choice_class_list);
		Choice_Home_Appliance_Adapter choice_Home_Appliance_Adapter = new Choice_Home_Appliance_Adapter(
				this, parent_id);
		classListView.setAdapter(choice_Home_Appliance_Adapter);
		classListView.setOnItemClickListener(new ClassListener());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	public class ClassListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The listener is called directly here, so setChoiceClassListener must be called
			// before any row is tapped.
			choiceClassListener.setClass(DataUtil.getType(parent_id).getH_type()
					.get(position));
			finish();
		}

	}
}

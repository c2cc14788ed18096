/*
 * Entry screen for the appliance-repair area: it shows the title from the "TITLE_NAME" extra and
 * sets the TabJiadianLayout as clicked. The appointment button opens
 * HomeApplianceMaintenanceSubmitActivity with the fixed type 3 and the brand that StrUtil.getMarke
 * returns for it. The phone icon calls the inherited callPhone.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.view.TabJiadianLayout;

/**
 * 家电维修专区
 */
public class HomeApplianceMaintenanceActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_name_Tv;
	private Button submit_Appointment_Bt;

	/**
	 * Fixed at 3; the same value goes out as the TYPE extra and is the argument given to
	 * StrUtil.getMarke.
	 */
	private int type = 3;
	/**
	 * ress and parentIds are parallel arrays of five entries each, matching COUNT.
	 */
	private int[] ress = { R.drawable.ham_01, R.drawable.ham_02,
			R.drawable.ham_03, R.drawable.ham_04, R.drawable.ham_05 };
	private String[] parentIds = { "2", "4", "1", "3", "7" };
	private static final int COUNT = 5;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_home_appliance_maintenance);
		initView();
	}
	
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		title_name_Tv = (TextView) findViewById(R.id.title_name_tv);
		submit_Appointment_Bt = (Button) findViewById(R.id.submit_appointment);
		submit_Appointment_Bt.setOnClickListener(this);
		String title_name = getIntent().getStringExtra("TITLE_NAME");
		title_name_Tv.setText(title_name);
		TabJiadianLayout tab = (TabJiadianLayout) findViewById(R.id.tab);
		tab.setClicked(true);
		findViewById(R.id.phone_im).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
		break;
		case R.id.submit_appointment:
			Intent intent = new Intent(this, HomeApplianceMaintenanceSubmitActivity.class);
			intent.putExtra("TYPE", type);
			intent.putExtra("brand", StrUtil.getMarke(type));
			startActivity(intent);	
		break;
		case R.id.phone_im:
			callPhone();
		break;
		default:
			break;
		}	
	}
}

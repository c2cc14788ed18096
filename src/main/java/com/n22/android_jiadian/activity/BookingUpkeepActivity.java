/*
 * Shows the maintenance booking screen: a district spinner and a service-point spinner filled from
 * fixed string lists, two buttons whose text is replaced by the title picked from a popup menu,
 * and navigation to a success screen or back. onCreate binds the views, fills the district
 * spinner, then fills the service-point spinner, and only then attaches the spinner listeners.
 * That order matters because setOnClickListener uses mySpinner, which initSpinnerDistrict assigns.
 * All clicks go through the single onClick, which branches on the view id.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.n22.android_jiadian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约保养界面
 */
@SuppressLint("NewApi")
public class BookingUpkeepActivity extends Activity implements View.OnClickListener {
	Context mContext;
	TextView mTitle;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	private Spinner mySpinner_adress;
	private ArrayAdapter<String> adapter_adress;
	/**
	 * Backing lists for the two spinner adapters; they are only ever appended to, so running
	 * either init method a second time would show every entry twice.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> list_adress = new ArrayList<String>();
	Button mBtn_brand;
	Button mBtn_type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_booking_upkeep);
		initView();
		initSpinnerDistrict();
		initSpinnerAdress();
		setOnClickListener();
	}

	private void initView() {
		mBtn_brand = (Button) findViewById(R.id.yyby_btn_select_brand);
		mBtn_type = (Button) findViewById(R.id.yyby_btn_select_type);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("预约保养");
		findViewById(R.id.btn_back).setOnClickListener(this);
		
	}

	// 设置服务点
	private void initSpinnerAdress() {
		list_adress.add("第一服务店");
		list_adress.add("第二服务店");
		list_adress.add("第三服务店");
		list_adress.add("第四服务店");
		list_adress.add("第五服务店");

		mySpinner_adress = (Spinner) findViewById(R.id.yyby_spinner_adress);
		// simple_spinner_item draws the closed spinner, and the drop-down resource set next draws
		// each row of the opened list.
		adapter_adress = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list_adress);
		adapter_adress
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner_adress.setAdapter(adapter_adress);
	}

	private void setOnClickListener() {
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Both callbacks only keep the spinner visible; the chosen district is not copied
				// anywhere here, so the selection lives only in the spinner's own state.
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		mySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the spinner still handles it and
				// opens its list.
				return false;
			}
		});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}

		});

	}

	private void initSpinnerDistrict() {
		list.add("黄埔");
		list.add("虹口");
		list.add("徐汇");
		list.add("青浦");
		list.add("杨浦");

		mySpinner = (Spinner) findViewById(R.id.yyby_spinner);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter); 
	}

	@Override
	public void onClick(View v) {
		// A new popup anchored to the clicked view is built on every click, and only the two
		// select-button branches fill and show it.
		final PopupMenu popup = new PopupMenu(mContext, v);
		
		switch (v.getId()){
		case R.id.yyby_btn_select_type://选择分类按钮
			popup.getMenuInflater().inflate(R.menu.type_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// The button text becomes the picked menu title; returning true marks the
					// click as handled.
					mBtn_type.setText(item.getTitle());
					return true;
				}
			});
			popup.show();
			break;
		case R.id.yyby_btn_select_brand://选择品牌按钮
			popup.getMenuInflater().inflate(R.menu.main	, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					mBtn_brand.setText(item.getTitle());
					return true;
				}
			});
			popup.show();
			
			break;
		case R.id.yyby_btn_sunmit:
			Intent intent = new Intent(mContext,SubmitSuccessActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	

}

/*
 * Shows a form for an appliance extended-warranty request. It offers two spinners with fixed
 * lists, one for district and one for branch store, and popup menus that copy the chosen item's
 * title onto the brand or type button. Other buttons go back, open a submit-success screen or open
 * the phone dialer. onCreate must assign mySpinner in initSpinnerDistrict before
 * setOnClickListener attaches its listeners to it.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
 * Suppresses lint's new-API warnings for the whole class, which include the PopupMenu use in
 * onClick.
 */
@SuppressLint("NewApi")
public class ApplianceDelayActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds the activity itself, set in onCreate, and is used as the context for popup menus and
	 * intents.
	 */
	Context mContext;
	private Spinner mySpinner;
	/**
	 * Backing data for the district spinner's adapter; initSpinnerDistrict appends to it, so
	 * running that method twice would list each district twice.
	 */
	private List<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private Spinner mySpinner_adress;
	private ArrayAdapter<String> adapter_adress;
	/**
	 * Backing data for the branch spinner's adapter, filled the same way by initSpinnerAdress.
	 */
	private List<String> list_adress = new ArrayList<String>();
	Button mBtn_brand;
	Button mBtn_type;
	TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_appliance_delay);
		initView();
		initSpinnerDistrict();
		initSpinnerAdress();
		setOnClickListener();
	}

	private void initView() {
		mBtn_brand = (Button) findViewById(R.id.yb_btn_select_brand);
		mBtn_type = (Button) findViewById(R.id.yb_btn_select_type);
		mTitle = (TextView) findViewById(R.id.tv_title);

		findViewById(R.id.btn_back).setOnClickListener(this);
		// The caller may pass the screen title in the "name" extra; when it is absent the fixed
		// default title below is used instead.
		String title = getIntent().getStringExtra("name");
		Log.i("main", "title--->" + title);
		if (title != null) {
			mTitle.setText(title);
		} else {
			mTitle.setText("家电延保");
		}
	}

	// 所属分店
	private void initSpinnerAdress() {
		// 数据
		list_adress.add("第一服务店");
		list_adress.add("第二服务店");
		list_adress.add("第三服务店");
		list_adress.add("第四服务店");
		list_adress.add("第五服务店");
		mySpinner_adress = (Spinner) findViewById(R.id.yb_spinner_adress);
		// Collapsed spinner rows use the platform's simple item layout, and the open list uses the
		// dropdown layout set next.
		adapter_adress = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list_adress);
		// 设置下拉列表的风格
		adapter_adress
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		mySpinner_adress.setAdapter(adapter_adress);

	}

	// 设置监听器
	private void setOnClickListener() {
		// 监听器事件
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// On any selection, or when nothing is selected, the spinner is kept visible; the
				// chosen position is not stored here.
				arg0.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});

		// 监听触摸事件
		mySpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the spinner still handles it and
				// opens its dropdown.
				return false;
			}
		});
		// 监听焦点事件
		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}

	// 所属大区
	private void initSpinnerDistrict() {
		// 数据
		list.add("黄埔");
		list.add("虹口");
		list.add("徐汇");
		list.add("青浦");
		list.add("杨浦");
		mySpinner = (Spinner) findViewById(R.id.yb_spinner);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// The popup is built before the switch for every click, but it is shown only in the two
		// select cases, anchored to the clicked button.
		PopupMenu popup = new PopupMenu(mContext, v);// 显示在按钮下面

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.yb_btn_select_type:
			popup.getMenuInflater().inflate(R.menu.type_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// Copies the picked menu item's title onto the type button, which is how the
					// choice is shown to the user.
					mBtn_type.setText(item.getTitle());
					return true;
				}
			});
			popup.show();
			break;

		case R.id.yb_btn_select_brand:
			popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// Same pattern for brand: the chosen title replaces the brand button's text.
					mBtn_brand.setText(item.getTitle());
					return true;
				}
			});
			popup.show();
			break;

		case R.id.yb_btn_sunmit: {
			Intent intent = new Intent(mContext, SubmitSuccessActivity.class);
			startActivity(intent);

			break;
		}
		case R.id.yb_btn_call:
			Intent intent_call = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so no call permission is needed.
			intent_call.setAction(Intent.ACTION_DIAL);
			intent_call.setData(Uri.parse("tel:555010"));
			startActivity(intent_call);
			break;
		default:
			break;
		}

	}

}

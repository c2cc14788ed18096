/*
 * Collects a name, phone, area and street address and posts them to the server as a "saveAddress"
 * request. The area is chosen on ChoiceAreaActivity, which hands it back through setArea via a
 * static listener registered in onCreate. If DataUtil.areaList is null or empty, getArea requests
 * the area list, refills DataUtil.areaList and writes each area into the "area_tb" table. Both
 * replies arrive on handlers that act only on what == 1000000 and treat status 1 as success.
 */
package com.n22.android_jiadian.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增地址
 */
public class NewAddAdressActivity extends BaseActivity implements View.OnClickListener, ChoiceAreaActivity.NewAddAddressListener {
	
	private EditText name_Et;
	private EditText phone_Et;
	private TextView area_Et;
	private EditText address_Et;

	/**
	 * After onCreate this is the same list object as DataUtil.areaList; a successful getArea reply
	 * replaces it with the freshly parsed list.
	 */
	private List<Area> areaList = new ArrayList<Area>();
	/**
	 * Set in this class only by setArea; saveAddress reads its id once the area text check passes.
	 */
	private Area area = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_add_adress);
		// Registered before the user can open ChoiceAreaActivity, so the choice made there can
		// reach setArea.
		ChoiceAreaActivity.setNewAddAddressListener(this);
		initView();
		areaList = DataUtil.areaList;
		// A null or empty cached list triggers a network fetch; a filled one is used as is.
		if(null == areaList || areaList.size() == 0){
			getArea();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		name_Et = (EditText) findViewById(R.id.name_edit);
		phone_Et = (EditText) findViewById(R.id.phone_edit);
		area_Et = (TextView) findViewById(R.id.area_edit);
		address_Et = (EditText) findViewById(R.id.address_edit);

		findViewById(R.id.save_edit).setOnClickListener(this);
		findViewById(R.id.area_rala).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	/**
	 * Reply to saveAddress: on status 1 a success toast is shown and the screen closes, otherwise
	 * the server's message is shown and the form stays open.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					TLUtil.showToast(NewAddAdressActivity.this, getResources()
							.getString(R.string.save_success));
					finish();
				} else {
					TLUtil.showToast(NewAddAdressActivity.this, json.getString("message"));
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.save_edit:
			saveAddress();
			break;
		case R.id.area_rala:
			// The chosen area comes back through setArea on the listener, not through
			// onActivityResult.
			startActivity(new Intent(NewAddAdressActivity.this, ChoiceAreaActivity.class));
			break;
		}
	}
	
	/**
	 * Fields are checked in order (name non-empty, phone accepted by StrUtil.detectionPhoneNumber,
	 * area text non-empty, address non-empty); the first failure shows its prompt and returns
	 * without sending.
	 */
	public void saveAddress(){
		String name = name_Et.getText().toString();
		String phone = phone_Et.getText().toString();
		String area_str = area_Et.getText().toString();
		String address = address_Et.getText().toString();
		if (name == null || "".equals(name)) {
			TLUtil.showToast(
					NewAddAdressActivity.this,
					getResources().getString(
							R.string.prompt_input_address_name));
			return;
		}
		if(!StrUtil.detectionPhoneNumber(phone)){
			TLUtil.showToast(
					NewAddAdressActivity.this,
					getResources().getString(
							R.string.prompt_input_address_phone));
			return;
		}
		if (area_str == null || "".equals(area_str)) {
			TLUtil.showToast(
					NewAddAdressActivity.this,
					getResources().getString(
							R.string.prompt_input_address_area));
			return;
		}
		if (address == null || "".equals(address)) {
			TLUtil.showToast(
					NewAddAdressActivity.this,
					getResources().getString(
							R.string.prompt_input_address_address));
			return;
		}
		try {
			String str = getResources().getString(
					R.string.dialog_save_address);
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("userId", userInfo.getUser_id());
			json.put("a_name", name);
			json.put("a_phone", phone);
			// The area is sent by its id, not by the name shown in area_Et.
			json.put("a_area", area.getA_id());
			json.put("a_address", address);
			// The whole JSON body is URL-encoded as UTF-8 and sent under the single key "json".
			map.put("json", URLEncoder.encode(json.toJSONString(),"utf-8"));
			// The reply goes to handler, which decides whether to close the screen.
			HttpUtil.sendHttp(NewAddAdressActivity.this, handler, str,
					map, "saveAddress");
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reply to getArea: on status 1 with non-empty data, the list is parsed, copied into the
	 * shared cache and stored row by row in the database.
	 */
	private Handler areaHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					TLUtil.showToast(NewAddAdressActivity.this, getResources()
							.getString(R.string.get_success));
					if (!"".equals(json.getString("data"))) {
						areaList = JSON.parseArray(json.getString("data"),
								Area.class);

						// The shared list is cleared and refilled in place so other holders of
						// DataUtil.areaList see the new areas; if it is null it is not created
						// here.
						if (DataUtil.areaList != null) {
							DataUtil.areaList.clear();
							DataUtil.areaList.addAll(areaList);
						}

						// One ContentValues is reused; both keys are overwritten before each
						// insert, so each row gets that area's own id and name.
						ContentValues contentValues = new ContentValues();
						for (Area area : areaList) {
							contentValues.put("a_id", area.getA_id());
							contentValues.put("a_name", area.getA_name());
							JZApplication
									.getJZApplication().dbManager
									.insert("area_tb", null, contentValues);
						}
					}
				} else {
					TLUtil.showToast(NewAddAdressActivity.this, json.getString("message"));
				}
			}
		}
	};
	public void getArea() {
		String str = getResources().getString(R.string.dialog_save_address);
		Map<String, Object> map = new HashMap<String, Object>();
		// The request body is an empty JSON object and, unlike saveAddress, is not URL-encoded.
		map.put("json", new JSONObject().toJSONString());
		HttpUtil.sendHttp(NewAddAdressActivity.this, areaHandler, str, map,
				"getArea");

	}

	@Override
	public void setArea(Area area) {
		this.area = area;
		area_Et.setText(area.getA_name());
	}
}

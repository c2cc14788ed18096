/*
 * Builds an old-for-new exchange order. When the intent flag "OLD_2_NEW" is true, type, brand and
 * model are filled from the ExchangeDetail under "DETAIL", and getModel fetches parent_Id through
 * "getNameAndBrand". The default address comes from the application cache or a "queryAddress"
 * request. It can also come from AdressManagementActivity via AddressAdapter's static listener,
 * and onActivityResult clears it if it was deleted there. submitHttp checks address, type, brand,
 * model and parent_Id, then sends "saveOrder" and opens SubmitSuccessActivity with the returned
 * order number; all three reply handlers act only on what == 1000000.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.AddressAdapter;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.entity.ExchangeDetail;
import com.n22.android_jiadian.entity.HomeApplianceType;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") 
public class OldChangeNewActivity extends BaseActivity implements View.OnClickListener, AddressAdapter.AddressManagementListener {

	private Context mContext;
	private EditText model_et;
	private TextView detail_adress_et, brand_tv, erji_tv,address_name_tv,address_phone_tv,address_area_tv;
	
	/**
	 * parent_Id is filled only by the getNameAndBrand reply; submitHttp refuses to send while it
	 * is null.
	 */
	private String class_Name = "", parent_Id;
	/**
	 * Set through setErji; submitHttp stops with the class prompt while it is null.
	 */
	private HomeApplianceType homeApplianceType = null;
	/**
	 * Set through setBrand; submitHttp checks only that it is non-null, the brand it sends comes
	 * from detail.
	 */
	private String brandId = null;
	private Address address = null; 
	private String baozhi = null;
	/**
	 * Read from the "OLD_2_NEW" intent extra in init; only when true are detail and the prefilled
	 * fields loaded.
	 */
	private boolean isOldChangeNew = false;
	private View mRootView;
	/**
	 * submitHttp reads getItem_value() from it for h_brand, and getModel uses it for the model
	 * lookup.
	 */
	private ExchangeDetail detail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_oldchangenew);
		// initView must run before init and getAddress because both write into the text views it
		// looks up.
		initView();
		// Registers this screen so AddressAdapter can push a chosen address into setAddress.
		AddressAdapter.setAddressManagementListener(this);
		init();
		getAddress();
	}
	
	public void getAddress(){
		// A cached address is used first; the network is asked only when there is none and the
		// user is logged in, otherwise nothing is loaded.
		Address address = JZApplication.getJZApplication().getAddress();
		if (address != null) {
			setAddress(address);
		} else {
			if (LoginUtil.isLogin()) {
				String str = "正在获取常用地址...";
				// userInfo is refreshed from LoginUtil so the request carries the current user id.
				userInfo = LoginUtil.getLoginInfo();
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json = new JSONObject();
				json.put("userId", userInfo.getUser_id());
				map.put("json", json.toJSONString());
				HttpUtil.sendHttp(OldChangeNewActivity.this, handler1, str, map, "queryAddress");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void init(){
		isOldChangeNew = getIntent().getBooleanExtra("OLD_2_NEW", false);
		if(isOldChangeNew){
			// detail is expected whenever the flag is true; type, brand and model are each filled
			// only when present, then getModel requests parent_Id.
			detail = (ExchangeDetail) getIntent().getSerializableExtra("DETAIL");
			
			if(detail.getTm_type() != null){
				setErji(detail.getTm_type());
			}
			if(detail.getB_name() != null){
				setBrand(detail.getB_name(), detail.getB_id());
			}
			if(detail.getTm_model() != null){
				model_et .setText(detail.getTm_model());
			}
			getModel();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		new PopupMenu(mContext, v);
		switch (v.getId()) {
		case R.id.bx_iv_back:
			finish();
			break;
		case R.id.bx_rl_adress:
			Intent intent1 = new Intent(mContext, AdressManagementActivity.class);
			// The result is handled in onActivityResult, which checks for deleted addresses.
			startActivityForResult(intent1, 1, true, true);
			break; 
		case R.id.bx_btn_submit:
			// A user who is not logged in is sent to the login screen and nothing is submitted.
			if(isLogin()){
				submitHttp();
			}else{
				startActivity(new Intent(OldChangeNewActivity.this, LoginActivity.class));
			}
			break;
		case R.id.phone_im://电话按钮
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:555000"));
			startActivity(phoneIntent);
			break;
		}
	}
	private Handler submitHadler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The submit button is enabled again on every reply, since submitHttp disables it
			// before sending to block double submits.
			findViewById(R.id.bx_btn_submit).setEnabled(true);
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					TLUtil.showToast(OldChangeNewActivity.this,
							getResources().getString(R.string.save_success));
					Intent intent = new Intent(mContext, SubmitSuccessActivity.class);
					// The server's orderNo is passed on as ORDER_CODE for the success screen.
					intent.putExtra("ORDER_CODE", json.getString("orderNo"));
					startActivity(intent);
				} else {
					TLUtil.showToast(OldChangeNewActivity.this, json.getString("message"));
				}
			}
		}
	};

	public void submitHttp() {
		String str = getResources().getString(R.string.dialog_submit_order);
		String model = model_et.getText().toString().trim();
		// Checks run in a fixed order and the first failure shows its prompt and returns before
		// the button is disabled.
		if (address == null) {
			TLUtil.showToast(OldChangeNewActivity.this, getResources().getString(
					R.string.maintenance_adress));
			return;
		}
		if (homeApplianceType == null) {
			TLUtil.showToast(OldChangeNewActivity.this, getResources().getString(
					R.string.maintenance_class));
			return;
		}

		if (brandId == null) {
			TLUtil.showToast(OldChangeNewActivity.this, getResources().getString(
					R.string.maintenance_brand));
			return;
		}
		if (model == null || "".equals(model)) {
			TLUtil.showToast(OldChangeNewActivity.this, getResources().getString(
					R.string.maintenance_model));
			return;
		}
		if (parent_Id == null) {
			TLUtil.showToast(OldChangeNewActivity.this, getResources().getString(
					R.string.maintenance_parent_id));
			return;
		}
		try {
			String code = JZApplication.getJZApplication().getChannel();
			findViewById(R.id.bx_btn_submit).setEnabled(false);
			Map<String, String> map = new HashMap<String, String>();
			JSONObject json = new JSONObject();
			json.put("userId", userInfo.getUser_id());
			// The order type is fixed at 4 for every request from this screen.
			json.put("type", 4);
			json.put("h_type", parent_Id);
			json.put("h_model", model);
			json.put("area_code", address.getA_area_code());
			json.put("area_name", address.getA_area());
			json.put("h_address", address.getA_address());
			// Name and repair reason are sent as empty strings.
			json.put("h_name", "");
			// The brand sent is the detail's item value, not brandId.
			json.put("h_brand", detail.getItem_value());
			json.put("h_tel", address.getA_phone());
			json.put("h_UserName", address.getA_name());
			json.put("lon", address.getLon());  //地址经度
			json.put("lat", address.getLat());  //地址纬度
			json.put("h_reason", "");   //维修原因
			// The channel code is added as buscode only when it is non-empty.
			if(!"".equals(code)){
				json.put("buscode", code);
			}
			// The JSON body is URL-encoded as UTF-8 under the single key "json".
			map.put("json", URLEncoder.encode(json.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(OldChangeNewActivity.this, submitHadler, str, map, "saveOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		detail_adress_et = (TextView) findViewById(R.id.maintenance_detail_adress_et);
		model_et = (EditText) findViewById(R.id.model_et);
		brand_tv = (TextView) findViewById(R.id.brand_tv);
		erji_tv = (TextView) findViewById(R.id.erji_tv);
		address_name_tv = (TextView) findViewById(R.id.address_name_tv);
		address_phone_tv = (TextView) findViewById(R.id.address_phone_tv);
		address_area_tv = (TextView) findViewById(R.id.address_area_tv);
		
		mRootView = findViewById(R.id.rootView);
		

		findViewById(R.id.bx_rl_adress).setOnClickListener(this);
		findViewById(R.id.bx_btn_submit).setOnClickListener(this);
		findViewById(R.id.phone_im).setOnClickListener(this);
		findViewById(R.id.bx_iv_back).setOnClickListener(this);
	}

	@Override
	public void setAddress(Address address) {
		this.address = address;
		detail_adress_et.setText(address.getA_address());
		address_name_tv.setText(address.getA_name());
		address_phone_tv.setText(address.getA_phone());
		address_area_tv.setText(address.getA_area());
	}

	public void setBrand(String brandName, String brandId) {
		this.brandId = brandId;
		brand_tv.setText(brandName);
	}
	
	public void setErji(HomeApplianceType hat){
		homeApplianceType = hat;
		erji_tv.setText(hat.getT_name());
	}
	
	/**
	 * Needs detail to be set, so it runs only from init when the old-for-new flag is true.
	 */
	public void getModel(){
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("parentMarkName", detail.getTm_OnlyMarkfrom());
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(OldChangeNewActivity.this, handler,
				getResources().getString(
						R.string.dialog_get_model), map, "getNameAndBrand");
	}
	
	/**
	 * On status 1 the parent id is kept here and copied to DataUtil.parent_Id; any other reply
	 * leaves it null and submitHttp stops at the parent id prompt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					parent_Id = json.getString("parent_Id");
					DataUtil.parent_Id = parent_Id;
				}
			}
		}
	};
	
	/**
	 * Reply to queryAddress: every entry whose a_select is "1" is cached under "ADDRESS" and
	 * shown, so if several are marked the last one wins; any what other than 1000000 shows a
	 * failure toast.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					if (!"".equals(json.getString("data"))) {
						List<Address> addressList = JSON.parseArray(json.getString("data"), Address.class);
						if(null != addressList && !addressList.isEmpty()){
							int count = addressList.size();
							for (int i = 0; i < count; i++) {
								Address address = addressList.get(i);
								if (address.getA_select() != null && address.getA_select().equals("1")) {
									JZApplication.getJZApplication().getKv().put("ADDRESS", JSON.toJSON(address));
									setAddress(address);
								}
							}
						}
					}
				}else{
					TLUtil.showToast(OldChangeNewActivity.this, json.getString("message"));
				}
			} else {
				Toast.makeText(OldChangeNewActivity.this, "获取常用地址失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only AdressManagementActivity's result code is handled; if the current address's id is
		// among the deleted ones, it and its four text views are cleared so a deleted address
		// cannot be submitted.
		if(resultCode == AdressManagementActivity.ADDRESS_RESULT_CODE){
			ArrayList<Address> deleteList = (ArrayList<Address>) data.getSerializableExtra("DELETE_ADRESS");
			if(null != deleteList && !deleteList.isEmpty() && null != address){
				int count = deleteList.size();
				for (int i = 0; i < count; i++) {
					Address ad = deleteList.get(i);
					if(null != ad && ad.getA_id().equals(address.getA_id())){
						address = null;
						detail_adress_et.setText("");
						address_name_tv.setText("");
						address_phone_tv.setText("");
						address_area_tv.setText("");
					}
				}
			}
		}
		// Passed to the base class after local handling, whatever the result code.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

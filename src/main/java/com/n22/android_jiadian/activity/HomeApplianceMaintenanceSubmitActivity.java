/*
 * Collects one service order (class, brand, model, address and optional reason) and posts it to
 * the saveOrder service. onCreate registers the activity as the listener of ChoiceClassActivity,
 * ChoiceBrandActivity and AddressAdapter, so choices made on those screens come back through
 * setClass, setBrand and setAddress. It then starts two loads: getModel, whose reply the handler
 * field stores in the DataUtil lists, and getAddress, which uses the cached address or asks
 * queryAddress for the default one. submitHttp checks the chosen values in a fixed order before
 * sending, and submitHadler opens SubmitSuccessActivity when the reply status is 1.
 */
package com.n22.android_jiadian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.AddressAdapter;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.entity.HomeAppliance;
import com.n22.android_jiadian.entity.HomeApplianceType;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeApplianceMaintenanceSubmitActivity extends BaseActivity implements View.OnClickListener , AddressAdapter.AddressManagementListener , ChoiceBrandActivity.ChoiceBrandListener , ChoiceClassActivity.ChoiceClassListener {
	/**
	 * Request code for every startActivityForResult call here; onActivityResult ignores it and
	 * goes by the returned extras and resultCode instead.
	 */
	public static final int REQ = 1;
	//按钮title栏 类型
	private String type = "";
	/**
	 * Sent as "type" in saveOrder. submitHttp sets it from the text of type, and any other text
	 * keeps the value it already has.
	 */
	private String baotype = "2"; // 2.保养  3.延保  4.回收
	private View mRootView;
	private EditText model_et;
	//一级物品name
	private String class_Name = "";
	//品牌id
	private String brandId = "";
	//家电服务项id
	private int tagid = 0;

	private HomeAppliance homeAppliance = null;
	/**
	 * Set only through setClass; submitHttp refuses to send while it is null, and its t_id is sent
	 * as h_name.
	 */
	private HomeApplianceType homeApplianceType = null;
	private Brand brand = null;
	private Address address = null;
	private List<HomeAppliance> homeApplianceList;
	private List<Brand> brandList;

	/**
	 * parent_Id from the getNameAndBrand reply; it is passed as PARENT_ID to the choice screens
	 * and matched against StrUtil.getMarke to find tagid.
	 */
	private String parent_Id;
	private Context mContext;

	private TextView detail_adress_et;
	private TextView why_et;
	private TextView yiji_tv;
	private TextView erji_tv;
	private TextView brand_tv;
	private TextView address_name_tv;
	private TextView address_phone_tv;
	private TextView address_area_tv;
	private TextView title_Tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_appliance_maintenance_submit_activit);
		// Null when the extra was stored as an int, since a getStringExtra of a non-string extra
		// returns null; submitHttp then keeps baotype at its current value.
		type=getIntent().getStringExtra("TYPE");
		// Sent as parentMarkName by getModel to pick which classes and brands are loaded.
		brandId = getIntent().getStringExtra("brand");
		// These registrations must come before any choice screen is opened, or their selections
		// have no activity to call back into.
		ChoiceClassActivity.setChoiceClassListener(this);
		ChoiceBrandActivity.setChoiceBrandListener(this);
		AddressAdapter.setAddressManagementListener(this);
		findViewById(R.id.bx_rl_select_reson).setOnClickListener(this);
		// The "TYPE" extra is read again as an int. tagid picks the first-level class name in
		// initView and the h_type id in submitHttp. It is 0 when the extra is missing or text; text
		// leaves it to the getNameAndBrand reply to set the brand's class.
		tagid=getIntent().getIntExtra("TYPE", 0);
		// initView must run first: getAddress can call setAddress straight away, and the reply
		// handlers write into the views it looks up.
		initView();
		getModel();
		getAddress();

	}
	//获取常用地址
	public void getAddress() {
		// A cached address wins. With no cache and no login nothing is requested, address stays
		// null, and a submit only shows the missing-address toast.
		Address address = JZApplication.getJZApplication().getAddress();
		if (address != null) {
			setAddress(address);
		} else {
			if (LoginUtil.isLogin()) {
				String loadingText = "正在获取常用地址...";
				// userInfo is set here and nowhere else in this class; submitHttp reads its user
				// id for the order.
				userInfo = LoginUtil.getLoginInfo();
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json = new JSONObject();
				json.put("userId",userInfo.getUser_id() );
				map.put("json", json.toJSONString());
				HttpUtil.sendHttp(this, addressHandler, loadingText, map,
						"queryAddress");
			}
		}
	}


	public void initView() {

		detail_adress_et = (TextView) findViewById(R.id.maintenance_detail_adress_et);
		why_et = (TextView) findViewById(R.id.m_why_et);
		model_et = (EditText) findViewById(R.id.model_et);

		brand_tv = (TextView) findViewById(R.id.brand_tv);
		erji_tv = (TextView) findViewById(R.id.erji_tv);

		address_name_tv = (TextView) findViewById(R.id.address_name_tv);
		address_phone_tv = (TextView) findViewById(R.id.address_phone_tv);
		address_area_tv = (TextView) findViewById(R.id.address_area_tv);
		yiji_tv=(TextView) findViewById(R.id.yiji);
		mRootView = findViewById(R.id.rootView);
		title_Tv = (TextView) findViewById(R.id.bx_tv_title);
		findViewById(R.id.bx_rl_adress).setOnClickListener(this);
		findViewById(R.id.bx_btn_submit).setOnClickListener(this);
		findViewById(R.id.phone_im).setOnClickListener(this);
		findViewById(R.id.bx_iv_back).setOnClickListener(this);
		// With tagid 0 (TYPE missing or text) this shows the class name for tag 0 until the
		// getNameAndBrand reply replaces it.
		class_Name = StrUtil.getClassNameByTagId(tagid);
		yiji_tv.setText(class_Name);

		title_Tv.setText("家电保养");
	}

	@Override
	public void setBrand(Brand brand){
		// Kept for submitHttp, which sends its b_id as h_brand and refuses to send while brand is
		// null.
		this.brand = brand;
		brand_tv.setText(brand.getB_name());
	}
	@Override
	public void setAddress(Address address) {
		// Used both for the cached address and for the default one from queryAddress; submitHttp
		// sends its address, area code, area name, lon, lat, phone and name.
		this.address = address;
		detail_adress_et.setText(address.getA_address());
		address_name_tv.setText(address.getA_name());
		address_phone_tv.setText(address.getA_phone());
		address_area_tv.setText(address.getA_area());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bx_iv_back:
			finish();
			break;
		case R.id.bx_rl_adress:
			Intent intent1 = new Intent(this,AdressManagementActivity.class);
			startActivityForResult(intent1,REQ,true, true);
			break;
		case R.id.bx_rl_brand:
			// The shared list is empty until a getNameAndBrand reply with status 1 fills it, so a
			// tap before that only shows the reload toast.
			if(DataUtil.homeApplianceList == null ||DataUtil.homeApplianceList.size() == 0){
				TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
			}else{
				startActivity(new Intent(this, ChoiceBrandActivity.class));
			}
			break;
		case R.id.bx_btn_submit:// 提交订单
			// Without a login the user is sent to LoginActivity and nothing is submitted.
			if (isLogin()) {
				submitHttp();
			}else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.phone_im:

			callPhone();
			break;
		case R.id.bx_rl_home_appliance: {
			if (DataUtil.homeApplianceList == null ||DataUtil.homeApplianceList.size() == 0) {
				TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
			} else {
				Intent intent = new Intent(this, ChoiceClassActivity.class);
				intent.putExtra("PARENT_ID", parent_Id);
				startActivityForResult(intent, REQ,true, true);
			}
			break;
		}
		case R.id.bx_rl_select_reson: {
			Intent intent = new Intent(this,ChoiceResonActivity.class);
			intent.putExtra("PARENT_ID", parent_Id);
			startActivityForResult(intent, REQ);
			break;
		}
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen that returns a "result" extra fills the reason field, whatever the request
		// code.
		if(null!=data){
			if (data.getStringExtra("result")!=null) {
				why_et.setText(data.getStringExtra("result"));
			}
		}
		// 删除了本地地址数据，刷新信息
		if(resultCode == AdressManagementActivity.ADDRESS_RESULT_CODE){
			ArrayList<Address> deleteList = (ArrayList<Address>) data.getSerializableExtra("DELETE_ADRESS");
			// Each deleted entry is compared by a_id with the current address; on a match the
			// address and its four fields are cleared, so the next submit asks for an address
			// again. Example: current a_id "7" and deleted ids "3","7" clear on the second entry.
			if(deleteList!=null && !deleteList.isEmpty()&&address!=null){
				int count = deleteList.size();
				for (int i = 0; i < count; i++) {
					Address ad = deleteList.get(i);
					if (ad != null && ad.getA_id().equals(address.getA_id())) {
						address = null;
						detail_adress_et.setText("");
						address_name_tv.setText("");
						address_phone_tv.setText("");
						address_area_tv.setText("");
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The reply goes to the handler field below, which fills the class and brand data.
	 */
	public void getModel(){
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("parentMarkName", brandId);
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(this,handler,this.getResources().getString(R.string.dialog_get_model),map, "getNameAndBrand");
	}
	public void submitHttp(){
		String submitDialog = getResources().getString(R.string.dialog_submit_order);
		String why = why_et.getText().toString().trim();
		String model = model_et.getText().toString().trim();
		// Maps the text of type to the order type sent and to the title: "baoyang" gives 2,
		// "yanbao" 3 and "huishou" 4.
		if("baoyang".equals(type)){
			baotype = "2";
			title_Tv.setText("家电保养");
		}else if("yanbao".equals(type)){
			baotype = "3";
			title_Tv.setText("家电延保");
		}else if("huishou".equals(type)){
			baotype = "4";
			title_Tv.setText("家电回收");
		}
		// Checks run in this order and only the first missing value is toasted; nothing is sent
		// until address, class, brand and a non-blank model are all set.
		if(address==null){
			TLUtil.showToast(this, getResources().getString(R.string.maintenance_adress));
		}else if(homeApplianceType == null){
			TLUtil.showToast(this, getResources().getString(R.string.maintenance_class));
		}else if(brand == null){
			TLUtil.showToast(this, getResources().getString(R.string.maintenance_brand));
		}else if(model == null || "".equals(model)){
			TLUtil.showToast(this, getResources().getString(R.string.maintenance_model));
		}else{
			try {
				String cla_id = null;
				// tagid picks a fixed h_type id for tags 0 to 5; any other tagid leaves cla_id
				// null.
				switch (tagid) {
				case 0:
					cla_id = "9162685952966341693";
					break;
				case 1:
					cla_id = "8492172844551797389";
					break;
				case 2:
					cla_id = "5271154558661990834";
					break;
				case 3:
					cla_id = "5925283151352203195";
					break;
				case 4:
					cla_id = "8499210613262740893";
					break;
				case 5:
					cla_id = "4899740101096138014";
					break;

				default:
					break;
				}
				
				String code =JZApplication.getJZApplication().getChannel();
				// Disabled before sending so the order cannot be submitted twice; submitHadler
				// enables it again on any reply.
				findViewById(R.id.bx_btn_submit).setEnabled(false);
				Map<String, String> map = new HashMap<String, String>();
				JSONObject json = new JSONObject();
				json.put("userId", userInfo.getUser_id());
				json.put("type", baotype);
				json.put("h_type", cla_id);
				json.put("h_model", model);
				json.put("h_address", address.getA_address());
				json.put("area_code", address.getA_area_code());
				json.put("area_name", address.getA_area());
				json.put("h_name", homeApplianceType.getT_id());
				json.put("h_brand", brand.getB_id());
				if(why==null){
					why = "";
				}
				json.put("h_reason", why);
				json.put("lon", address.getLon());
				json.put("lat", address.getLat());
				json.put("h_tel", address.getA_phone());
				json.put("h_UserName", address.getA_name());
				// buscode is added only when the app reports a channel code that is not an empty
				// string.
				if(!"".equals(code)){
					json.put("buscode", code);
				}
				// Unlike the other requests in this class, the saveOrder JSON is URL-encoded as
				// UTF-8 before sending.
				map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(this,submitHadler,submitDialog,map,"saveOrder");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 1000000 is the message code these handlers treat as a completed request whose obj is
			// the reply JSONObject.
			if(msg.what==1000000){
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status")== 1) {
					// The species and brand arrays of the reply become the appliance class list
					// and the brand list.
					homeApplianceList = JSON.parseArray(json.getString("species"), HomeAppliance.class);
					brandList = JSON.parseArray(json.getString("brand"), Brand.class);
					parent_Id = json.getString("parent_Id");
					// TYPE handed as text (ActivitysJiandianYanbao's service type "3") names no class:
					// the class shown and sent is then the one whose types were loaded for the brand.
					for (int i = 0; i < 6; i++) {
						if (type != null && StrUtil.getMarke(i).equals(parent_Id)) {
							tagid = i;
							yiji_tv.setText(StrUtil.getClassNameByTagId(i));
						}
					}
					// Filled in place only when DataUtil's list already exists, so the same list
					// object is kept; if it is null it stays null and the class screen cannot be
					// opened.
					if(DataUtil.homeApplianceList != null){
						DataUtil.homeApplianceList.clear();
						DataUtil.homeApplianceList.addAll(homeApplianceList);
					}
					// Brand list and parent id are published through DataUtil for the choice
					// screens.
					DataUtil.setBrandList(brandList);
					DataUtil.parent_Id = parent_Id;
				}
			}

		}
	};
	private Handler submitHadler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Enabled again before the status check, so a failed order can be resubmitted.
			findViewById(R.id.bx_btn_submit).setEnabled(true);
			if(msg.what==1000000){
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status")== 1) {
					TLUtil.showToast(HomeApplianceMaintenanceSubmitActivity.this, getResources().getString(R.string.save_success));
					Intent intent = new Intent(HomeApplianceMaintenanceSubmitActivity.this, SubmitSuccessActivity.class);
					// The server's orderNo is handed on as ORDER_CODE.
					intent.putExtra("ORDER_CODE", json.getString("orderNo"));
					startActivity(intent);
				} else {
					TLUtil.showToast(HomeApplianceMaintenanceSubmitActivity.this,  json.getString("message"));
				}
			}
		}
	};
	Handler addressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					if (!"".equals(json.getString("data"))) {
						List<Address> addressList = JSON.parseArray(json.getString("data"), Address.class);
						if (addressList != null && !addressList.isEmpty()) {
							int count = addressList.size();
							for (int i = 0; i < count; i++) {
								Address address = addressList.get(i);
								// 默认地址
								if (address.getA_select()!=null && address.getA_select().equals("1")) {
									JZApplication.getJZApplication().getKv().put("ADDRESS", JSON.toJSON(address));
									setAddress(address);
								}
							}
						}
					}
				} else {
					TLUtil.showToast(HomeApplianceMaintenanceSubmitActivity.this, json.getString("message"));
				}

			} else {
				// Any message code other than 1000000 means the request did not complete, and a
				// fixed failure toast is shown.
				Toast.makeText(HomeApplianceMaintenanceSubmitActivity.this,"获取常用地址失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void setClass(HomeApplianceType hat) {
		// Kept for submitHttp, which sends its t_id; the t_name is shown as the second-level
		// class.
		homeApplianceType = hat;
		erji_tv.setText(hat.getT_name());
	}

}

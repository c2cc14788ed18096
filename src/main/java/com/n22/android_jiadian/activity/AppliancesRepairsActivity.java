/*
 * Runs a home-appliance repair request screen. On creation it registers itself as the callback for
 * the brand, appliance-type, warranty, reason and address pickers, loads categories and brands for
 * the "TYPE" extra, and loads the user's default address. The pickers hand choices back through
 * the set callbacks, which fill fields and TextViews that submit later reads. Submit checks login
 * and the warranty choice: "0" looks up brand details by the brand text and opens a detail screen,
 * and any other value goes to submitHttp, which validates every field and posts a "saveOrder"
 * request. Each request goes through HttpUtil.sendHttp with its own Handler, where what 1000000
 * plus status 1 is the success path.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.entity.BrandDetail1;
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

@SuppressLint("NewApi")
public class AppliancesRepairsActivity extends BaseActivity implements View.OnClickListener, AddressAdapter.AddressManagementListener,ChoiceBrandActivity.ChoiceBrandListener, ChoiceHomeApplianceActivity.ChoiceHomeApplianceListener,ChoiceGoodQualityActivity.ChoiceGoodQualityListener,ChoiceResonActivity.ChoiceReasonListener{

	private Context mContext;
	/**
	 * Built from tagid in initView; shown in yiji_tv, and with a suffix as the title.
	 */
	private String class_Name = "";
	private View mRootView;
	
	private TextView detail_adress_et;
	private TextView address_area_tv;
	private TextView address_name_tv;
	private TextView address_phone_tv;
	
	private TextView why_et;
	private EditText model_et;
	private TextView brand_tv;
	
	
	private TextView erji_tv;
	
	private TextView yiji_tv;
	private TextView baozhi_Tv;
	private TextView title_Tv;
	/**
	 * 标记
	 */
	private int tagid=0;
	
	private String cla_id;
	
	private List<Brand> brandList;
	
	private List<HomeAppliance> homeApplianceList;
	
	/**
	 * Comes from the getNameAndBrand response, so it is null until that arrives. It is sent as
	 * h_type on submit and passed as the PARENT_ID extra to the appliance and reason pickers.
	 */
	private String parent_Id;
	
	/**
	 * Set only by setErji; submitHttp refuses to send while it is null.
	 */
	private HomeApplianceType homeApplianceType=null;
	
	private Brand brand=null;
	
	private Address address=null;
	
	/**
	 * Null until the warranty picker calls setGoodQuality. "0" routes submit to the brand-detail
	 * lookup, and any other non-null value routes it to submitHttp.
	 */
	private String baozhi=null;
	
	/**
	 * Handles the getNameAndBrand reply. On status 1 it parses the species and brand arrays and
	 * publishes them through DataUtil for the picker screens. Messages with any other what value
	 * are ignored without feedback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject result=(JSONObject)msg.obj;
				int status=result.getIntValue("status");
				if(status==1){
					homeApplianceList = JSON.parseArray(
							result.getString("species"), HomeAppliance.class);
					brandList = JSON.parseArray(
							result.getString("brand"), Brand.class);
					parent_Id=result.getString("parent_Id");
					
					// The shared list is refilled in place rather than reassigned, so holders of
					// that list see the new items. If the shared list is null, nothing is stored
					// and the type and brand rows keep showing the failure toast.
					if(DataUtil.homeApplianceList!=null)
					{
						DataUtil.homeApplianceList.clear();
						DataUtil.homeApplianceList.addAll(homeApplianceList);
					}
					
				    DataUtil.setBrandList(brandList);
				    DataUtil.parent_Id=parent_Id;
				}
			}
		}
	};
	
	
	
	/**
	 * Handles the saveOrder reply. It re-enables the submit button on every reply, because
	 * submitHttp disables it before sending. On status 1 it opens SubmitSuccessActivity with
	 * orderNo as ORDER_CODE; otherwise it shows the server's message.
	 */
	private Handler submitHadler = new Handler() {
		public void handleMessage(Message msg) {
			findViewById(R.id.bx_btn_submit).setEnabled(true);
			if (msg.what == 1000000) {
				JSONObject result=(JSONObject)msg.obj;
				int status=result.getIntValue("status");
				if(status==1){
					TLUtil.showToast(AppliancesRepairsActivity.this, getResources().getString(R.string.save_success));
					Intent intent = new Intent(mContext,
							SubmitSuccessActivity.class);
					intent.putExtra("ORDER_CODE", result.getString("orderNo"));
					startActivity(intent);
				}else{
					TLUtil.showToast(AppliancesRepairsActivity.this, result.getString("message"));
				}
			}
		}
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.appliances_repairs);
		// The pickers are given this activity through static setters on their classes, not through
		// intents, so registration must happen before any picker is opened.
		ChoiceHomeApplianceActivity.setChoiceHomeApplianceListener(this);
		ChoiceBrandActivity.setChoiceBrandListener(this);
		AddressAdapter.setAddressManagementListener(this);
		ChoiceGoodQualityActivity.setChoiceGoodQualityListener(this);
		ChoiceResonActivity.setChoiceReasonListener(this);
		// Must be read before initView and getModel, since both derive their values from tagid.
		tagid=getIntent().getIntExtra("TYPE",0);
		initView();
		getModel();
		getAddress();
	}



	protected void onResume() {
		super.onResume();
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		PopupMenu popup = new PopupMenu(mContext, v);
		switch (v.getId()) {
		case R.id.bx_iv_back:
			finish();
			break;
		case R.id.bx_rl_adress:
			Intent intent1 =new Intent(mContext,AdressManagementActivity.class);
			// Uses BaseActivity's gated overload with login and private-password checks and
			// request code 1. Its result is handled in onActivityResult by result code only.
			startActivityForResult(intent1, 1, true, true);
			
			break;
		case R.id.bx_rl_brand:
			if(DataUtil.homeApplianceList!=null && DataUtil.homeApplianceList.size()!=0)
			{
				startActivity(new Intent(AppliancesRepairsActivity.this, ChoiceBrandActivity.class));
			}
			else
			{
				TLUtil.showToast(AppliancesRepairsActivity.this, "获取家电类别失败，请重新加载！");
			}
			
			break;	
		case R.id.bx_btn_submit:
			// isLogin only checks the userInfo that BaseActivity reloads in onResume.
			if(isLogin()){
				if(baozhi==null){
					TLUtil.showToast(AppliancesRepairsActivity.this, "请选择是否在保修期内");
					break;
				}
				// An in-warranty choice does not create an order. It searches brand details by the
				// brand text, and handler2 opens BrandDetailsActivity with the result.
				if("0".equals(baozhi)){
					String brand_Tv= brand_tv.getText().toString();
					if(brand_Tv!=null && !"".equals(brand_Tv)){
						getBrandList(brand_Tv);
					}else{
						TLUtil.showToast(AppliancesRepairsActivity.this, getResources().getString(R.string.maintenance_brand));
					}
				}else{
					submitHttp();
				}
			}else{
				startActivity(new Intent(AppliancesRepairsActivity.this, LoginActivity.class));
			}
			break;
		case R.id.phone_im:
			callPhone();
			break;
		case R.id.bx_rl_home_appliance:
			// The shared list is filled only by a successful getNameAndBrand reply, so until then
			// the type picker is not opened.
			if(DataUtil.homeApplianceList!=null&&DataUtil.homeApplianceList.size()!=0){
				Intent intent = new Intent(this,ChoiceHomeApplianceActivity.class);
				intent.putExtra("PARENT_ID", parent_Id);
				startActivity(intent);
			}else{
				TLUtil.showToast(AppliancesRepairsActivity.this, "获取家电类别失败，请重新加载！");
			}
			break;
		case R.id.bx_rl_select_reson:
			// Unlike the type and brand rows, this opens without a guard, even while parent_Id is
			// still null.
			Intent intent_ID = new Intent(this,ChoiceResonActivity.class);
			intent_ID.putExtra("PARENT_ID", parent_Id);
			startActivity(intent_ID);
			break;
		case R.id.bx_rl_select_baozhiqi:
			startActivity(new Intent(this,ChoiceGoodQualityActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Checks address, then type, then brand, then reason, then model. The first missing one shows
	 * its toast and nothing is sent. For example, with an address set but no type chosen, only the
	 * category toast appears.
	 */
	public void submitHttp() {
		String str = getResources().getString(R.string.dialog_submit_order);
		// why_et is filled by setBuilder from the reason picker rather than typed here.
		String why = why_et.getText().toString().trim();
		String model = model_et.getText().toString().trim();

		if (address==null) {
			TLUtil.showToast(AppliancesRepairsActivity.this, getResources().getString(R.string.maintenance_adress));
		} else if(homeApplianceType==null){
			TLUtil.showToast(AppliancesRepairsActivity.this, "请选择类别!");
		} else if(brand==null){
			TLUtil.showToast(AppliancesRepairsActivity.this, getResources().getString(R.string.maintenance_brand));
		}else if (why == null || "".equals(why)) {
			TLUtil.showToast(AppliancesRepairsActivity.this, getResources().getString(R.string.maintenance_why));
		}else if (model == null || "".equals(model)) {
			TLUtil.showToast(AppliancesRepairsActivity.this, getResources().getString(R.string.maintenance_model));
		}
		else {
			
			try{
				// The channel code is added as buscode only when it is non-empty.
				String code=JZApplication.getJZApplication().getChannel();
				// Disabled before sending to block duplicate orders; submitHadler turns it back on
				// when the reply arrives.
				findViewById(R.id.bx_btn_submit).setEnabled(false);
				Map<String, String> map = new HashMap<String, String>();
				
						JSONObject json = new JSONObject();
						json.put("userId",userInfo.getUser_id());
						json.put("type", 1);
						json.put("h_type", parent_Id);
						json.put("h_model", model);
						json.put("h_address",address.getA_address());
						json.put("area_code",address.getA_area_code());
						json.put("area_name",address.getA_area());
						json.put("h_name",homeApplianceType.getT_id());
						json.put("h_brand", brand.getB_id());
						json.put("h_reason",why);
						json.put("h_tel",address.getA_phone());
						json.put("h_UserName",address.getA_name());
						json.put("lon",address.getLon());
						json.put("lat",address.getLat());
						
						if(!"".equals(code)){
							json.put("buscode",code);
						}
				// This payload is URL-encoded as UTF-8, while getModel and getAddress put raw JSON
				// in "json".
				map.put("json", URLEncoder.encode(json.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(this, submitHadler, str, map, "saveOrder");
				}catch(Exception e){
					e.printStackTrace();
				}
		}
	}

	
	/**
	 * Prefers the address cached in the application. Otherwise it queries the server, but only
	 * when logged in, so a logged-out user with no cache starts with address null. userInfo is
	 * loaded here because onCreate runs before BaseActivity.onResume fills it.
	 */
	public void getAddress() {
		Address tempInfo = JZApplication.getJZApplication().getAddress();
		if (tempInfo != null) {
			setAddress(tempInfo);
		} else {
			if (LoginUtil.isLogin()) {
				String str = "正在获取常用地址...";
				userInfo = LoginUtil.getLoginInfo();
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject paramsData = new JSONObject();
				paramsData.put("userId", userInfo.getUser_id());
				map.put("json", paramsData.toJSONString());
				HttpUtil.sendHttp(AppliancesRepairsActivity.this, handler1, str, map, "queryAddress");
			}
		}
	}
	
	/**
	 * 获取子分类和型号 类型、品牌 接口
	 */
	public void getModel() {
		Map<String, String> map = new HashMap<String, String>();
				JSONObject json = new JSONObject();
				// The category key sent to the server is derived from tagid by StrUtil.getMarke.
				json.put("parentMarkName", StrUtil.getMarke(tagid));
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, handler, getResources().getString(R.string.dialog_get_model), map, "getNameAndBrand");
	}

	/**
	 * Handles the queryAddress reply. Every entry whose a_select is "1" is cached under "ADDRESS"
	 * and shown. Because the loop does not stop at a match, the last flagged entry wins. Any what
	 * value other than 1000000 shows a failure toast.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject object = (JSONObject) msg.obj;
				int status = object.getIntValue("status");
				if (status == 1) {
						// An empty data string skips parsing and leaves the current address
						// unchanged.
						if (!"".equals(object.getString("data"))) {
							// 成功
							List<Address> addressList = JSON.parseArray(
									object.getString("data"), Address.class);
							if (addressList != null && !addressList.isEmpty()) {
								int count = addressList.size();
								for (int i = 0; i < count; i++) {
									Address address = addressList.get(i);
									if (address.getA_select()!=null&&address.getA_select().equals("1")) {
										JZApplication
												.getJZApplication()
												.getKv()
												.put("ADDRESS",
														JSON.toJSON(address));
										setAddress(address);
									}
								}
							}
						}
				} else {
					TLUtil.showToast(AppliancesRepairsActivity.this, object.getString("message"));
				}
			}else{
				Toast.makeText(AppliancesRepairsActivity.this, "获取常用地址失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	@Override
	public void initView() {
		
		detail_adress_et = (TextView) findViewById(R.id.maintenance_detail_adress_et);
		why_et = (TextView) findViewById(R.id.m_why_et);
		model_et=(EditText) findViewById(R.id.model_et);
		brand_tv=(TextView) findViewById(R.id.brand_tv);
		erji_tv=(TextView) findViewById(R.id.erji_tv);
		baozhi_Tv=(TextView) findViewById(R.id.m_is);
		
		address_name_tv=(TextView) findViewById(R.id.address_name_tv);
		address_phone_tv=(TextView) findViewById(R.id.address_phone_tv);
		address_area_tv=(TextView) findViewById(R.id.address_area_tv);
		
		
		yiji_tv=(TextView) findViewById(R.id.yiji);
		mRootView =  findViewById(R.id.rootView);
		title_Tv= (TextView) findViewById(R.id.bx_tv_title);
		findViewById(R.id.bx_rl_adress).setOnClickListener(this);
		findViewById(R.id.bx_btn_submit).setOnClickListener(this);
		findViewById(R.id.phone_im).setOnClickListener(this);
		findViewById(R.id.bx_rl_select_baozhiqi).setOnClickListener(this);
		findViewById(R.id.bx_rl_select_reson).setOnClickListener(this);
		findViewById(R.id.bx_iv_back).setOnClickListener(this);
		// tagid picks the category name, which is shown at the first level and as the title with a
		// suffix appended.
		class_Name = StrUtil.getClassNameByTagId(tagid);
		yiji_tv.setText(class_Name);
		title_Tv.setText(class_Name+"维修");
		
	}

	@Override
	public void setAddress(Address address) {
		this.address=address;
		detail_adress_et.setText(address.getA_address());
		address_name_tv.setText(address.getA_name());
		address_phone_tv.setText(address.getA_phone());
		address_area_tv.setText(address.getA_area());
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The address screen returns the addresses deleted there under DELETE_ADRESS. If the
		// current selection is among them (matched by a_id), it is cleared so a deleted address
		// cannot be submitted.
		if(resultCode==AdressManagementActivity.ADDRESS_RESULT_CODE)
		{
			ArrayList<Address> list = (ArrayList<Address>) data.getSerializableExtra("DELETE_ADRESS");
			if(list!=null && !list.isEmpty() && address!=null)
			{
				int num=list.size();
				for(int i=0;i<num;i++)
				{
					Address ad = list.get(i);
					if(ad!=null && ad.getA_id().equals(address.getA_id()))
					{
						address=null;
						detail_adress_et.setText("");
						address_name_tv.setText("");
						address_phone_tv.setText("");
						address_area_tv.setText("");
					}
					
				}
				
			}
		}
		// Called after the local handling so BaseActivity's login routing and its fragment
		// forwarding still run.
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void setBrand(Brand brand) {
		this.brand=brand;
		brand_tv.setText(brand.getB_name());
	}



	@Override
	public void setErji(HomeApplianceType hat) {
		homeApplianceType=hat;
		erji_tv.setText(hat.getT_name());
	}



	@Override
	public void setGoodQuality(String str) {
		baozhi=str;
		if(str.equals("0"))
		{
			baozhi_Tv.setText("在保修期内");
			model_et.setEnabled(false);
			findViewById(R.id.bx_rl_adress).setEnabled(false);
			findViewById(R.id.bx_rl_select_reson).setEnabled(false);
			String brand_Tv= brand_tv.getText().toString();
			if(brand_Tv!=null && !"".equals(brand_Tv)) getBrandList(brand_Tv);
		}else if(str.equals("1"))
		{
			baozhi_Tv.setText("在保修期外");
			model_et.setEnabled(true);
			findViewById(R.id.bx_rl_adress).setEnabled(true);
			findViewById(R.id.bx_rl_select_reson).setEnabled(true);
		}
	}



	@Override
	public void setBuilder(StringBuilder sb) {
		why_et.setText(sb.toString().trim());
	}
	
	/**
	 * 获取型号和配件品牌
	 */
	public void getBrandList(String brand){
		try{
			String str = getResources().getString(R.string.dialog_get_brand_detail);
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject params = new JSONObject();
			// A null brand becomes an empty keyStr; type is always empty. The reply goes to
			// handler2.
			params.put("keyStr", brand==null?"":brand);
			params.put("type", "");
			
			map.put("json", params.toJSONString());
			TLUtil.printLog(params.toJSONString());
			
			HttpUtil.sendHttp(AppliancesRepairsActivity.this, handler2, str, map, "searchAppKey");	
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取品牌详情
	 */
	Handler handler2 = new Handler() {
		// Opens BrandDetailsActivity with only the first BrandDetail1 of brandData. An empty list
		// or a non-1 status shows a toast, and a parsing exception is caught and shown as a server
		// error toast.
		public void handleMessage(Message msg) {
			
			if (msg.what == 1000000) {
				try {
					JSONObject result=(JSONObject)msg.obj;
					int status=result.getIntValue("status");
					if(status==1){
							List<BrandDetail1> detailList = JSONObject.parseArray(
									result.getString("brandData"), BrandDetail1.class);
							if (detailList != null && !detailList.isEmpty()) {
								BrandDetail1 detail=detailList.get(0);
								Intent intent = new Intent(AppliancesRepairsActivity.this, BrandDetailsActivity.class);
								intent.putExtra("BRAND_DETAIL", detail);
								startActivity(intent);
							}else{
								Toast.makeText(AppliancesRepairsActivity.this, "暂无数据，正在更新中", Toast.LENGTH_SHORT).show();
							}
					}else{
						TLUtil.showToast(AppliancesRepairsActivity.this, "暂无数据正在更新中");
					}
				} catch (Exception e) {
					TLUtil.showToast(AppliancesRepairsActivity.this, "服务器异常");
					e.printStackTrace();
				}
			}else{
				TLUtil.showToast(AppliancesRepairsActivity.this,"服务器异常");
			}
		}
	};
	
}

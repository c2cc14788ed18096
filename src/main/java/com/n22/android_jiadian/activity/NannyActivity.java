/*
 * Lets the user place a nanny-service booking: pick a big category, an optional small category,
 * special requirements and an address, then submit the order. onCreate builds the views, asks the
 * server for the category dictionary (handled by handler), wires the click listeners and loads an
 * address (cached, or the server default through handler1). The category dictionary held in dict
 * is shared by both pickers: filterDict cuts it into a top-level list or the children of the
 * chosen big category. Picker screens return through onActivityResult, check gates submit, and
 * submitHadler turns the server reply into a success screen or a toast.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.AddressAdapter;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;
import com.n22.callcenter.order.model.ThousekeepingOrder;
import com.n22.callcenter.order.model.TinputCustRecord;
import com.n22.plat.baseApp.model.Dict;
import com.n22.plat.baseApp.model.DictItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also registered as the AddressAdapter listener, so changes made in the address list can push a
 * new address through setAddress.
 */
public class NannyActivity extends BaseActivity implements AddressAdapter.AddressManagementListener{

	private TextView typeText1;
	private TextView typeText2;
	private TextView specialText;
	private TextView nameText;
	private TextView phoneText;
	private TextView areaText;
	private TextView addressText;
	private RelativeLayout addressLay;
	private ImageButton returnButton;
	private Button submitButton;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell which
	 * picker answered.
	 */
	public static final int RESULT_TYPE_BIG = 1;
	public static final int RESULT_TYPE_SMALL = 2;
	public static final int RESULT_TYPE_SPECIAL = 3;
	public static final int RESULT_TYPE_ADDRESS = 4;
	
	/**
	 * Raw special-requirements text as returned by the picker, sent untrimmed as the order's
	 * service content.
	 */
	private String specialTextStr;
	
	/**
	 * Currently chosen address; null means none, which blocks check and is what setAddress clears
	 * the fields for.
	 */
	private Address address;
	
	/**
	 * 父项
	 */
	private DictItem parentDict;
	/** 
	 * 父项List
	 */
	private ArrayList<DictItem> parentDictItemList;
	/**
	 * 子项
	 */
	private DictItem childDict;
	/**
	 * 子项List
	 */
	private ArrayList<DictItem> childDictList;
	
	/**
	 * Whole category dictionary from getAuntAppointment; stays null until that reply arrives, and
	 * until then filterDict adds nothing.
	 */
	private Dict dict;
	
	/**
	 * Reply to the dictionary request: what 1000000 carries a JSONObject, any other what carries
	 * an error String that is shown as is.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg.obj);
			if (msg.what == 1000000) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				if(jsonObject.getIntValue("status") == 1){	//请求成功
					dict = JsonUtil.jsonToObject(jsonObject.getString("data"), Dict.class);
				}else{
					Toast.makeText(NannyActivity.this, "获取类型列表失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(NannyActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Reply to queryAddress; only used when no address was cached, and only fills the form if the
	 * server marks an address as default.
	 */
	Handler handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				if(jsonObject.getIntValue("status") == 1){	//请求成功
					if(!"".equals(jsonObject.getString("data"))){
						List<Address> addressList = JSON.parseArray(jsonObject.getString("data"), Address.class);
						if(addressList != null && !addressList.isEmpty()){
							int count = addressList.size();
							for (int i = 0; i < count; i++) {
								Address addr = addressList.get(i);
								// An address with a_select "1" is cached under "ADDRESS" and
								// shown; if several are marked, the last one in the list stays on
								// screen.
								if(addr.getA_select()!=null&&addr.getA_select().equals("1")){	//默认地址
									JZApplication.getJZApplication().getKv().put("ADDRESS", JSON.toJSON(addr));
									setAddress(addr);
								}
							}
						}
					}
				}else{
					TLUtil.showToast(NannyActivity.this, jsonObject.getString("message"));
				}
			} else {
				Toast.makeText(NannyActivity.this, "获取常用地址失败！", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/**
	 * Reply to the order submission; on status 1 the order code from data is handed to
	 * SubmitSuccessActivity.
	 */
	private Handler submitHadler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// submit disables the button before sending, so it is re-enabled here on every reply,
			// success or failure.
			submitButton.setEnabled(true);
			if (msg.what == 1000000) {
				JSONObject jsonObj = (JSONObject) msg.obj;
				if(jsonObj.getIntValue("status") == 1){
					TLUtil.showToast(NannyActivity.this, getResources().getString(R.string.save_success));
					Intent intent = new Intent(NannyActivity.this, SubmitSuccessActivity.class);
					intent.putExtra("ORDER_CODE", jsonObj.getString("data"));
					startActivity(intent);
				}else{
					TLUtil.showToast(NannyActivity.this, jsonObj.getString("message"));
				}
			} else {
				String messsage = (String) msg.obj;
				if(messsage==null||messsage.equals("")){
					messsage = "提交订单失败！";
				}
				TLUtil.showToast(NannyActivity.this, messsage);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nanny);
		initView();
		initData();
		initListener();
		getAddress();
		
	}
	
	@Override
	public void initView() {
		typeText1 = (TextView) findViewById(R.id.yiji);
		typeText2 = (TextView) findViewById(R.id.brand_tv);
		specialText = (TextView) findViewById(R.id.special);
		addressLay = (RelativeLayout) findViewById(R.id.bx_rl_adress);
		nameText = (TextView) findViewById(R.id.address_name_tv);
		phoneText = (TextView) findViewById(R.id.address_phone_tv);
		areaText = (TextView) findViewById(R.id.address_area_tv);
		addressText = (TextView) findViewById(R.id.maintenance_detail_adress_et);
		returnButton = (ImageButton) findViewById(R.id.bx_iv_back);
		submitButton = (Button) findViewById(R.id.bx_btn_submit);
	}

	public void initListener() {
		// The listener is set on AddressAdapter itself rather than on an instance, so this
		// activity receives callbacks from any adapter.
		AddressAdapter.setAddressManagementListener(this);
		typeText1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NannyActivity.this, SelectTypeActivity.class);
				// The big-category list is built on the first click and reused, unless it came
				// out empty because dict had not arrived yet.
				if(parentDictItemList == null || parentDictItemList.isEmpty()){
					parentDictItemList = new ArrayList<DictItem>();
					filterDict("0", parentDictItemList);
				}
				intent.putExtra("itemList", parentDictItemList);
				startActivityForResult(intent, RESULT_TYPE_BIG);
			}
		});
		
		typeText2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NannyActivity.this, SelectTypeActivity.class);
				// The small-category list depends on the big category, so without one there is
				// nothing to filter.
				if(parentDict==null){
					Toast.makeText(NannyActivity.this, "请先选择大类！", Toast.LENGTH_SHORT).show();
				}else{
					if(childDictList == null){
						childDictList = new ArrayList<DictItem>();
					}
					// Rebuilt on every click so it always matches the current big category; check
					// also relies on this list to decide whether a small category is required.
					childDictList.clear();
					filterDict(parentDict.getDicItemId(), childDictList);
					intent.putExtra("itemList", childDictList);
					startActivityForResult(intent, RESULT_TYPE_SMALL);
				}
			}
			
		});
		
		specialText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NannyActivity.this, SpecialRequirementsActivity.class);
				startActivityForResult(intent, RESULT_TYPE_SPECIAL);
			}
			
		});
		
		addressLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NannyActivity.this, AdressManagementActivity.class);
				startActivityForResult(intent, RESULT_TYPE_ADDRESS,true,true);
			}
		});
		
		findViewById(R.id.phone_im).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callPhone();
			}
		});
		
		returnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Not logged in sends the user to LoginActivity without checking or submitting;
				// they have to tap submit again afterwards.
				if(isLogin()){
					if(check()){
						submit();
					}
				}else{
					Intent intent = new Intent(NannyActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
	}

	public void initData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// No parameters are needed; the reply lands in handler and fills dict.
		HttpUtil.sendHttp(this, handler, "正在获取类型列表，请稍后...", params, "getAuntAppointment");
	}

	/**
	 * Appends to list every dictionary item whose parent code equals parentCode; null or empty
	 * parentCode means "0", the top level. Does nothing while dict is null, so callers get an
	 * empty list before the dictionary arrives.
	 */
	public void filterDict(String parentCode, List<DictItem> list){
		if(dict!=null){
			if(parentCode==null||parentCode.equals("")){
				parentCode = "0";
			}
			List<DictItem> allList = dict.getItems();
			if(allList != null && !allList.isEmpty()){
				for (int i = 0; i < allList.size(); i++) {
					DictItem item = allList.get(i);
					if(item!=null
							&& item.getParentItemCode()!=null 
							&& item.getParentItemCode().equals(parentCode)){
						// At the top level only, an item whose trimmed text equals this fixed
						// label is left out; children of other codes are never skipped.
						if(!"0".equals(parentCode) || !"灵活就业".equals(item.getText().trim())){
							list.add(item);
						}
					}
				}
			}
		}
	}
	
	public void getAddress(){
		// A cached address wins and no request is made; the server is asked only when the cache is
		// empty and the user is logged in.
		Address address = JZApplication.getJZApplication().getAddress();	//取缓存中地址
		if(address!=null){
			setAddress(address);
		}else{
			//取服务器默认地址
			if(LoginUtil.isLogin()){
				String message = "正在获取常用地址...";
				userInfo = LoginUtil.getLoginInfo();
				Map<String, Object> params = new HashMap<String, Object>();
				JSONObject jsonObj = new JSONObject();
				// The request body is a JSON string under the "json" parameter, carrying just the
				// user id.
				jsonObj.put("userId", userInfo.getUser_id());
				params.put("json", jsonObj.toJSONString());
				HttpUtil.sendHttp(this, handler1, message, params, "queryAddress");
			}
		}
	}

	@Override
	public void setAddress(Address address) {
		this.address = address;
		if(address != null){
			addressText.setText(address.getA_address());
			nameText.setText(address.getA_name());
			phoneText.setText(address.getA_phone());
			areaText.setText(address.getA_area());
		}else{
			addressText.setText("");
			nameText.setText("");
			phoneText.setText("");
			areaText.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pickers that return no data change nothing, and in that case the base class is not
		// called either.
		if(data != null){
			switch(requestCode){
			case RESULT_TYPE_BIG:
				parentDict = (DictItem) data.getSerializableExtra("dict");
				if(parentDict != null){
					typeText1.setText(parentDict.getText());
					// 换了大类，之前选的小类作废
					childDict = null;
					childDictList = null;
					typeText2.setText("");
					// Probes whether the new big category has children; with none, the
					// small-category row is hidden, and with some, it is shown.
					List<DictItem> list = new ArrayList<DictItem>();
					filterDict(parentDict.getDicItemId(), list);
					if(list.isEmpty()){
						findViewById(R.id.bx_rl_brand).setVisibility(View.GONE);
					}else{
						findViewById(R.id.bx_rl_brand).setVisibility(View.VISIBLE);
					}
				}
				break;
			case RESULT_TYPE_SMALL:
				childDict = (DictItem) data.getSerializableExtra("dict");
				if(childDict != null){
					typeText2.setText(childDict.getText());
				}
				break;
			case RESULT_TYPE_SPECIAL:
				// Kept even when null, so cancelling with data but no text clears what will be
				// sent while the label keeps its old text.
				specialTextStr = data.getStringExtra("special_requirements");
				if(data.getStringExtra("special_requirements")!=null){
					specialText.setText(data.getStringExtra("special_requirements").trim());
				}
				break;
			case RESULT_TYPE_ADDRESS:
				// Only the deletion result code is handled: if any deleted address has the id of
				// the current one, the form is cleared.
				if(resultCode == AdressManagementActivity.ADDRESS_RESULT_CODE){//删除地址
					@SuppressWarnings("unchecked")
					ArrayList<Address> list = (ArrayList<Address>) data.getSerializableExtra("DELETE_ADRESS");
					if(list != null && !list.isEmpty() && address!=null){
						int count = list.size();
						for (int i = 0; i < count; i++) {
							Address ad = list.get(i);
							if(ad!=null && ad.getA_id().equals(address.getA_id())){
								address = null;
								setAddress(address);
							}
						}
					}
				}
				break;
			}			
			// Called after the switch and only when data is non-null.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Returns true only when a big category and an address are set and, if the small-category list
	 * was built and is non-empty, a small category is chosen too; otherwise shows the first
	 * missing field as a toast.
	 */
	public boolean check(){
		boolean isCanSubmit = false;
		if(parentDict == null){
			Toast.makeText(NannyActivity.this, "服务大类不能为空，请选择！", Toast.LENGTH_SHORT).show();
		}else if(childDictList != null && !childDictList.isEmpty() && childDict == null){
			Toast.makeText(NannyActivity.this, "服务小类不能为空，请选择！", Toast.LENGTH_SHORT).show();
		}else if(address == null){
			Toast.makeText(NannyActivity.this, "地址不能为空，请选择！", Toast.LENGTH_SHORT).show();
		}else{
			isCanSubmit = true;
		}
		return isCanSubmit;
	}
	
	public void submit(){
		try{
			// Disabled until submitHadler runs, so a double tap cannot send the order twice.
			submitButton.setEnabled(false);
			UserInfo clUser = LoginUtil.getLoginInfo();
			Map<String, Object> params = new HashMap<String, Object>();
			JSONObject jsonObj = new JSONObject();
			
			ThousekeepingOrder order = new ThousekeepingOrder();
			order.setBigServiceName(parentDict.getText());
			order.setBigServiceTypeCode(parentDict.getDicItemId());
			// Uses the same condition as check, so childDict is set whenever this branch runs.
			if(childDictList != null && !childDictList.isEmpty()){
				order.setSmallServiceName(childDict.getText());
				order.setSmallServiceTypeCode(childDict.getDicItemId());
			}
			order.setServiceContent(specialTextStr);
			
			TinputCustRecord record = new TinputCustRecord();
			record.setCustId(clUser.getUser_id());
			// The customer name and address name both come from the address contact name; the
			// customer id is the logged-in user.
			record.setCustName(address.getA_name());
			record.setAddrCode(address.getA_area_code());
			record.setAddrInfo(address.getA_address());
			record.setAddrName(address.getA_name());
			record.setInboundPhone(address.getA_phone());
			
			String channel = JZApplication.getJZApplication().getChannel();
			jsonObj.put("thousekeepingOrder", JsonUtil.objetcToJson(order));
			jsonObj.put("tinputCustRecord", JsonUtil.objetcToJson(record));
			jsonObj.put("lon", address.getLon());
            jsonObj.put("lat", address.getLat());
			// buscode is sent only for a non-empty channel.
			if(!"".equals(channel)){
				jsonObj.put("buscode", channel);
			}
			// The whole JSON body is URL-encoded as UTF-8 before being placed in the "json"
			// parameter, unlike the address query which sends it raw.
			params.put("json", URLEncoder.encode(jsonObj.toJSONString(), "utf-8"));
			System.out.println(jsonObj.toJSONString());
			HttpUtil.sendHttp(this, submitHadler, "", params, "saveAuntAppointmentOrder");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}

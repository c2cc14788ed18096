/*
 * Finds repair branches near the user's location. On open, getNet sends a "searchBranches" request
 * with type "2" and an empty name. The search button calls getAllNet, which sends type "1" with
 * the typed name. Each request has its own Handler, which parses the reply's "data" array into
 * Arround objects, keeps it in its own list and hands it to the shared adapter. Location comes
 * from JZApplication as one string, split on "_" with part 0 sent as lat and part 1 as lon.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.SmallAppliance_ListView_Adapter;
import com.n22.android_jiadian.entity.Arround;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小家电维修
 */
public class SmallAppliancesActivity extends Activity implements View.OnClickListener{
	Context mContext;
	ListView mLv;
	TextView mSearch;
	SmallAppliance_ListView_Adapter mAdapter;
	private EditText xjd_et;
	/**
	 * xiaoList holds the nearby result and xiaoAllList the name-search result; each handler
	 * replaces its list wholesale on every reply.
	 */
	private List<Arround> xiaoList = new ArrayList<Arround>();
	private List<Arround> xiaoAllList = new ArrayList<Arround>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_samll_appliances);
		initView();
		getNet();
	}
	private void initView() {
		mLv=(ListView)findViewById(R.id.xjd_lv);
		findViewById(R.id.xjd_tv).setOnClickListener(this);
		xjd_et=(EditText)findViewById(R.id.xjd_et);
		
		mAdapter = new SmallAppliance_ListView_Adapter(this);
		mLv.setAdapter(mAdapter);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.xjd_tv://搜索
			getAllNet();
			break;

		default:
			break;
		}
		
	}
	
	public void getNet() {
		String str = mContext.getResources().getString(R.string.dialog_get_arround_net);
		// String.valueOf turns a null location into the text "null", which splits into one part;
		// only exactly two parts pass the check, so anything else shows the location-failure
		// toast.
		String[] lonlat = String.valueOf(JZApplication.getJZApplication().getLonAndLat()).split("_");
		if(lonlat!=null&&lonlat.length ==2){
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("lon", lonlat[1]);
			json.put("lat", lonlat[0]);
			json.put("name", "");
			json.put("type", "2");
			// The JSON goes into the map unencoded here, while getAllNet URL-encodes it.
			map.put("json", json.toJSONString());
			TLUtil.printLog(json.toJSONString());
			HttpUtil.sendHttp(this, netHandler, str, map, "searchBranches");
		}else{
			TLUtil.showToast(this, "定位失败,请稍后再试!"+JZApplication.getJZApplication().getLonAndLat());
		}
	}
	
	public void getAllNet() {
		try {
			String str = mContext.getResources().getString(R.string.dialog_get_arround_net);
			String name =xjd_et.getText().toString().trim();
			// trim() never returns null, so the empty-string test does the real work; a blank or
			// all-space query shows a toast and sends nothing.
			if(name != null && !"".equals(name)){
				String[] lonlat = String.valueOf(JZApplication.getJZApplication().getLonAndLat()).split("_");
				if(lonlat!=null&&lonlat.length ==2){
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject json = new JSONObject();
					json.put("lon", lonlat[1]);
					json.put("lat", lonlat[0]);
					json.put("name", name);
					json.put("type", "1");
					// The name can hold non-ASCII text, so the whole JSON is percent-encoded as
					// UTF-8; the checked encoding exception is caught by the outer catch.
					map.put("json", URLEncoder.encode(json.toJSONString(),"utf-8"));
					TLUtil.printLog(json.toJSONString());
					HttpUtil.sendHttp(this, allNetHandler, str, map, "searchBranches");
				}else{
					TLUtil.showToast(this, "定位失败,请稍后再试!"+JZApplication.getJZApplication().getLonAndLat());
				}
			}else{
				TLUtil.showToast(this, "请输入搜索名！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Handler netHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only messages whose what equals 1000000 are parsed; any other code is dropped
			// without a toast.
			if(msg.what == 1000000){
				try {
					JSONObject json = (JSONObject)msg.obj;
					// A status other than 1 is ignored silently, and the list keeps its previous
					// contents.
					if(json.getIntValue("status")==1){//success
						if(!"".equals(json.getString("data"))){
							xiaoList = JSON.parseArray(json.getString("data"), Arround.class);
							mAdapter.putData(xiaoList);
							mAdapter.notifyDataSetChanged();
						}else{
							TLUtil.showToast(SmallAppliancesActivity.this, "获取数据为空!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Handles name-search replies the same way as netHandler, but stores the result in xiaoAllList
	 * and calls only putData.
	 */
	private Handler allNetHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1000000){
				try {
					JSONObject json = (JSONObject)msg.obj;
					if(json.getIntValue("status")==1){//success
						if(!"".equals(json.getString("data"))){
							xiaoAllList = JSON.parseArray(json.getString("data"), Arround.class);
							mAdapter.putData(xiaoAllList);
						}else{
							TLUtil.showToast(SmallAppliancesActivity.this, "获取数据为空!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
}

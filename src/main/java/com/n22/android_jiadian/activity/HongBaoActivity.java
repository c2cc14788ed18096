/*
 * Shows the logged-in user's red packets in a list. The adapter is created empty in initView, and
 * every onResume fetches the list again from the "getRedPackegeList" service using the user id.
 * The handler parses the reply's "data" array into RedPackage objects and passes them to the
 * adapter through putData.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.HongBao_ListView_Adapter;
import com.n22.android_jiadian.entity.DecodingUtils;
import com.n22.android_jiadian.entity.RedPackage;
import com.n22.android_jiadian.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包页面
 * 
 */
public class HongBaoActivity extends BaseActivity {
	
	ListView mLv;
	HongBao_ListView_Adapter mAdapter; 
	ImageButton mBtn_back;
	DecodingUtils mDecode;
	List<RedPackage> redPakage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hongbao);
		
		initView();
		
		setListener();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than onCreate refreshes the list each time the page comes
		// back to the foreground.
		getRedPackegeList();
	}



	private void setListener() {
		mBtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
	}

	@Override
	public void initView() {
		mLv  = (ListView) findViewById(R.id.hb_lsitview);
		mBtn_back  = (ImageButton) findViewById(R.id.hb_btn_back);
		
		// The adapter is attached once and starts with no data; rows appear when the handler calls
		// putData.
		mAdapter = new HongBao_ListView_Adapter(this);
		mLv.setAdapter(mAdapter);
		
		
	}
	
	/**
	 * 消息处理对象
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				try {
					JSONObject json = (JSONObject) msg.obj;
					// If "data" cannot be parsed, the exception is only logged and the adapter
					// keeps the rows it already had.
					redPakage = JSON.parseArray(json.getString("data"),RedPackage.class);
					mAdapter.putData(redPakage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void getRedPackegeList() {
		String loadText = getResources().getString(R.string.dialog_get_package_list);
		// 创建请求参数对象	
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		// userInfo is inherited from BaseActivity.
		json.put("userId", userInfo.getUser_id());
		params.put("json", json.toJSONString());
		// 发起请求
		HttpUtil.sendHttp(this, handler, loadText, params, "getRedPackegeList");
	}
}

/*
 * Searches brands by keyword and shows the matches in a grid, opening BrandDetailsActivity for a
 * tapped item. The first search runs from onCreate with the BRAND extra, or the edit text when
 * that extra is absent, plus the int type extra; pull-to-refresh repeats it with the current text,
 * and the search button sends the text with an empty type. All three post to searchAppKey and
 * share handler, which fills the adapter or swaps the grid for the no_data view and then stops the
 * refresh spinner.
 */
package com.n22.android_jiadian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Brand_GridView_Adapter;
import com.n22.android_jiadian.entity.BrandDetail1;
import com.n22.android_jiadian.entity.HomeAppliancesBrand;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
	Context mContext;
	private EditText brand_et;
	private String[] brandNames;
	private List<HomeAppliancesBrand> brandList;
	GridView mGv;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	Brand_GridView_Adapter mAdapter;
	TextView mTitle;
	/**
	 * Read from the type extra, defaulting to 0; 0 picks the small-appliance title and any other
	 * value the brand title, and getBrandDetail2 sends the value as type.
	 */
	private int type;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_search);
		name=getIntent().getStringExtra("BRAND");
		// type must be read before initView, which chooses the title from it.
		type=getIntent().getIntExtra("type", 0);
		initView();
		brandNames=getResources().getStringArray(R.array.search_brand);
		// Without a BRAND extra the keyword falls back to whatever the edit text holds right after
		// the layout is inflated.
		if(name==null){
			name=brand_et.getText().toString();
		}
		getBrandDetail2(name);
	}
	

	@Override
	public void initView() {
		mGv=(GridView) findViewById(R.id.search_gv);
		brand_et = (EditText) findViewById(R.id.search_et);
		findViewById(R.id.btn_back).setOnClickListener(this);
		mTitle=(TextView) findViewById(R.id.tv_title);
		findViewById(R.id.search_tv).setOnClickListener(this);
		if (type==0) {
			mTitle.setText("小家电搜索");
		}else {
			mTitle.setText("品牌搜索");
		}
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlayout);
	    // Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
	    mSwipeRefreshLayout.setColorSchemeResources(R.color.orgin, R.color.dan_blue,
	            R.color.qian_blue, R.color.red);
	    // Set a OnRefreshListener to be invoked when the refresh indicator is pulled down.
	    mSwipeRefreshLayout.setOnRefreshListener(this);
		
		mAdapter=new Brand_GridView_Adapter(this);
	    mGv.setAdapter(mAdapter);
	    mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast relies on the adapter holding BrandDetail1 items, which is what handler
				// loads from brandData.
				BrandDetail1 detail=(BrandDetail1) mAdapter.getItem(position);  
				Intent intent=new Intent(SearchActivity.this, BrandDetailsActivity.class);
				intent.putExtra("BRAND_DETAIL", detail);
				startActivity(intent);
			}
	    });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.search_tv:
			getBrandList(brand_et.getText().toString());
			break;
		
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000000:
				try {
					JSONObject json = (JSONObject) msg.obj;
					// A non-empty brandData list replaces the grid content and shows it; an empty
					// or null list shows no_data with the server's message; a status other than 1
					// shows no_data with a fixed no-data toast; a parse failure or any what other
					// than 1000000 shows no_data with a server-error toast.
					if (json.getIntValue("status") == 1) {
						 List<BrandDetail1> detailList = JSONObject.parseArray(json.getString("brandData"),BrandDetail1.class);
						 if (detailList==null||detailList.isEmpty()) {
							 mSwipeRefreshLayout.setVisibility(View.GONE);
								findViewById(R.id.no_data).setVisibility(View.VISIBLE);
								Toast.makeText(SearchActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
						}else{
							mAdapter.setBrandList(detailList);
							mAdapter.notifyDataSetChanged();
							mSwipeRefreshLayout.setVisibility(View.VISIBLE);
							findViewById(R.id.no_data).setVisibility(View.GONE);
						}
					} else {
						mSwipeRefreshLayout.setVisibility(View.GONE);
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
						TLUtil.showToast(SearchActivity.this, "没有数据");
					}
				} catch (Exception e) {
					mSwipeRefreshLayout.setVisibility(View.GONE);
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					TLUtil.showToast(SearchActivity.this, "服务器异常");
					e.printStackTrace();
				}
				break;
			default:
				mSwipeRefreshLayout.setVisibility(View.GONE);
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
				TLUtil.showToast(SearchActivity.this, "服务器异常");
				break;
			}
			// Runs after every branch so the pull-to-refresh indicator stops spinning whatever the
			// outcome.
			mSwipeRefreshLayout.setRefreshing(false);
		};
	};
	/**
	 * Reads data rather than brandData and parses it as HomeAppliancesBrand; a null list leaves
	 * the adapter as it was, and the spinner is stopped either way.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject jsonObject = (JSONObject) msg.obj;
				if (jsonObject.getIntValue("status") == 1) {
					brandList = JSONObject.parseArray(jsonObject.get("data")
							.toString(), HomeAppliancesBrand.class);
					if (brandList != null) {
						mAdapter.setBrandList(brandList);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(SearchActivity.this,
							jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			mSwipeRefreshLayout.setRefreshing(false);
		};
	};

	/**
	 * Keyword search from the search button: a null name becomes an empty keyStr, type is sent as
	 * an empty string, and any exception while building the request is only logged.
	 */
	public void getBrandList(String name) {
		try {
			String message = getResources().getString(
					R.string.dialog_get_brand_detail);
			Map<String, Object> params = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("keyStr", name == null ? "" : name);
			json.put("type", "");
			params.put("json", json.toJSONString());
			TLUtil.printLog(json.toJSONString());
			HttpUtil.sendHttp(this, handler, message, params,
					"searchAppKey");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as getBrandList except that type carries the int taken from the intent.
	 */
	public void getBrandDetail2(String name) {
		try {
			String message = getResources().getString(
					R.string.dialog_get_brand_detail);
			Map<String, Object> params = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("keyStr", name == null ? "" : name);
			json.put("type", type);
			params.put("json", json.toJSONString());
			TLUtil.printLog(json.toJSONString());
			HttpUtil.sendHttp(this, handler, message, params,
					"searchAppKey");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the current edit text, not the BRAND extra, so a refresh after typing searches the new
	 * keyword.
	 */
	@Override
	public void onRefresh() {
		getBrandDetail2(brand_et.getText().toString());
	}

}

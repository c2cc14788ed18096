/*
 * Shows a list of Exchange records fetched from "getTMList" and opens ExchangeNewDetailActivity
 * for a tapped row. getExchangeList sends an empty JSON object, and the handler parses the "data"
 * array into the adapter. The list loads once in onCreate and again on each swipe-to-refresh, and
 * the handler always stops the spinner afterwards. ExchangeItem reads each clicked row from the
 * adapter, not from exchange_list.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.ExchangeAdapter;
import com.n22.android_jiadian.entity.Exchange;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeNewActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

	private ListView exchange_listview;
	private ExchangeAdapter exchangeAdapter;
	/**
	 * Starts empty and is replaced by the parsed list each time a load returns data.
	 */
	private List<Exchange> exchange_list = new ArrayList<Exchange>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_new);
		initView();
		// Loaded here rather than in onResume, so coming back from the detail screen does not
		// fetch the list again.
		getExchangeList();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		exchange_listview = (ListView) findViewById(R.id.exchange_listview);
		exchangeAdapter = new ExchangeAdapter(this);
		exchange_listview.setAdapter(exchangeAdapter);
		exchange_listview.setOnItemClickListener(new ExchangeItem());
		mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.srlayout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orgin, R.color.dan_blue, R.color.qian_blue, R.color.red);
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	public void getExchangeList(){
		String dialogMessage = this.getResources().getString(R.string.dialog_get_exchange_list);
		Map<String,String> map = new HashMap<String, String>();
		JSONObject params = new JSONObject();
		// The request has no filters, so the map holds only "{}" under "json".
		map.put("json", params.toJSONString());
		HttpUtil.sendHttp(this, handler, dialogMessage, map, "getTMList");
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				// A failure shows the server's message; an empty "data" string shows a toast. Either
				// way the adapter keeps its old rows.
				if(json.getIntValue("status") != 1){
					TLUtil.showToast(ExchangeNewActivity.this, json.getString("message"));
				}else if(!"".equals(json.getString("data"))){
					exchange_list = JSON.parseArray(json.getString("data"), Exchange.class);
					if(exchangeAdapter!=null){
						exchangeAdapter.putData(exchange_list);
					}
				}else{
					TLUtil.showToast(ExchangeNewActivity.this, "获取数据为空!");
				}
				break;

			default:
				break;
			}
			
			// Runs after every message, including ones with other what values, so the refresh
			// spinner never stays on.
			mSwipeRefreshLayout.setRefreshing(false);
		};
	};

	@Override
	public void onRefresh() {
		getExchangeList();
	}
	/**
	 * Passes the row's tm_id and name to ExchangeNewDetailActivity as the "tm_id" and "title"
	 * extras.
	 */
	public class ExchangeItem implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ExchangeNewActivity.this, ExchangeNewDetailActivity.class);
			Exchange ex = (Exchange) exchangeAdapter.getItem(position);
			// If the adapter returns null for this position, the detail screen is still started,
			// but without either extra.
			if(ex != null){
				intent.putExtra("tm_id", ex.getTm_id());
				intent.putExtra("title", ex.getTm_name());
			}
			startActivity(intent);
			
		}
		
	};
}

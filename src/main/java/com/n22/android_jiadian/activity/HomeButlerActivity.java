/*
 * Lists the logged-in user's saved appliances from the queryHouseKeeper service in a ListView,
 * with an image shown when there are none. The list is requested in onCreate, again in every
 * onResume and on swipe refresh, and the handler field swaps the adapter's rows. deleteDate calls
 * deleteHouseKeeper, and handler1 reloads the list after a delete with status 1. The back button
 * closes the screen, and both add controls open ApplianceAddActivity.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.HomeButlerBaseAdapter;
import com.n22.android_jiadian.entity.EntryAppliance;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @describe 家电管家
 */
@SuppressLint("HandlerLeak")
public class HomeButlerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	// 下拉刷新控件
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private HomeButlerBaseAdapter adapter;
	private ListView listview;
	/**
	 * Starts empty and is replaced by whatever list the queryHouseKeeper reply parses to.
	 */
	private List<EntryAppliance> applianceList= new ArrayList<EntryAppliance>();
	private Context context;
	private UserInfo userIn;
	private ImageView imageView;
	ImageButton mIv_back;
	private ImageButton mIv_addItem;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_builder);
		// The login info is read once here, and both requests use its user id; onCreate must set
		// it before requestDate runs.
		userIn = LoginUtil.getLoginInfo();
		context = this;
		initView();
		initListener();
		requestDate();
	}

	private void initListener() {
		mIv_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		mIv_addItem.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeButlerActivity.this, ApplianceAddActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.iv_st).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeButlerActivity.this, ApplianceAddActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initView() {
		listview = (ListView) findViewById(R.id.listview);
		mIv_back = (ImageButton) findViewById(R.id.sm_iv_back);
		mIv_addItem = (ImageButton) findViewById(R.id.iv_add_item);
		imageView = (ImageView) findViewById(R.id.image);
		// The adapter is built from context, so onCreate sets context before calling initView.
		adapter = new HomeButlerBaseAdapter(context);
		listview.setAdapter(adapter);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume shows appliances added on ApplianceAddActivity when the user comes
		// back.
		requestDate();
	}


	/**
	 * The reply goes to the handler field, which updates the rows and the empty-state image.
	 */
	public void requestDate() {
		String dialogText = getResources().getString(R.string.dialog_get_home_list);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("userId",userIn.getUser_id());
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(context,handler,dialogText,map, "queryHouseKeeper");
	}

	/**
	 * Sends the user id and the entry id to deleteHouseKeeper; handler1 handles the reply.
	 */
	public void deleteDate(String id) {
		String dialogText = getResources().getString(R.string.dialog_get_delete);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("userId",userIn.getUser_id());
		json.put("houseKeeper_Id",id);
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(context,handler1,dialogText,map, "deleteHouseKeeper");
	}
	/**
	 * Rows are replaced by the list data parses to; an empty list clears them. In every case but
	 * a non-empty list the empty-state image is shown.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what==1000000){
					JSONObject json = (JSONObject) msg.obj;
					// An empty data string shows the empty-state image but leaves the current rows
					// in the adapter.
					if (!"".equals(json.getString("data"))) {
						applianceList = JSON.parseArray(json.getString("data"), EntryAppliance.class);
						if (applianceList != null && !applianceList.isEmpty()) {
							imageView.setVisibility(View.GONE);
							adapter.putData(applianceList);
						}else {
							imageView.setVisibility(View.VISIBLE);
							adapter.putData(new ArrayList<EntryAppliance>());
						}
					}else {
						imageView.setVisibility(View.VISIBLE);
					}
				}else {
					imageView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				TLUtil.showToast(HomeButlerActivity.this, "数据加载异常，请重试");
			}

		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1000000){
				JSONObject json = (JSONObject) msg.obj;
				// A reply with an empty data string shows no toast and starts no reload, whatever
				// its status.
				if (!"".equals(json.getString("data"))) {
					int status = json.getIntValue("status");
					if (status == 1) {
						TLUtil.showToast(HomeButlerActivity.this, "删除家电管家成功");
						// After a delete with status 1 the list is requested again, so the removed
						// entry leaves the screen.
						requestDate();
					}else {
						TLUtil.showToast(HomeButlerActivity.this, "删除家电管家失败");
					}
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		// Pull-to-refresh sends the same queryHouseKeeper request as onResume.
		requestDate();
	}
}

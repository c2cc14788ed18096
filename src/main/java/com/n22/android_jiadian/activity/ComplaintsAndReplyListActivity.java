/*
 * Lists the current user's complaints and the replies to them, and opens one in
 * ComplaintsReplyDetailActivity when it is tapped. getComplainReply posts the user id under
 * "complaintsReply", and the handler parses the "data" array into complaintsReplyList and the
 * adapter. A load runs on every onResume and on each swipe-to-refresh, and the handler stops the
 * refresh spinner after every message.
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
import com.n22.android_jiadian.adapter.ComplaintsReply_ListView_Adapter;
import com.n22.android_jiadian.entity.ComplaintsReply;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintsAndReplyListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener ,AdapterView.OnItemClickListener{

	private ListView listview;
	private ComplaintsReply_ListView_Adapter adapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Stays null until a load returns a non-empty "data" string; onItemClick checks for null
	 * before using it.
	 */
	private List<ComplaintsReply> complaintsReplyList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaints_reply_list);
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume, not onCreate, means the list is fetched again each time the user
		// comes back to this screen.
		getComplainReply();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.complaints_reply_listview);
		adapter = new ComplaintsReply_ListView_Adapter(this);
		listview.setAdapter(adapter);
		mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.srlayout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orgin, R.color.dan_blue, R.color.qian_blue, R.color.red);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
	}
	
	public void getComplainReply(){
		String dialogMessage = this.getResources().getString(R.string.dialog_get_complain_reply);
		Map<String,Object> map = new HashMap<String, Object>();
		JSONObject params = new JSONObject();
		params.put("userId", userInfo.getUser_id());
		map.put("json", params.toJSONString());
		HttpUtil.sendHttp(this, handler, dialogMessage, map, "complaintsReply");
	}
	
	/**
	 * A failed status or an empty "data" string only shows a toast. In both cases the adapter and
	 * complaintsReplyList keep their earlier contents.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				int status = json.getIntValue("status");
				if(status == 1){
					if("".equals(json.getString("data"))){
						TLUtil.showToast(ComplaintsAndReplyListActivity.this, "没有数据！");
					}else{
						complaintsReplyList = JSON.parseArray(json.getString("data"), ComplaintsReply.class);
						adapter.putData(complaintsReplyList);
					}
				}else{
					TLUtil.showToast(ComplaintsAndReplyListActivity.this, json.getString("message"));
				}
			}
			
			// Runs for every message, whatever its what value, so the swipe spinner always stops
			// once a reply arrives.
			mSwipeRefreshLayout.setRefreshing(false);
		};
		
	};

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

	@Override
	public void onRefresh() {
		getComplainReply();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks before the first successful load do nothing. After a load, the position lines up
		// with the list that was passed to the adapter.
		if(complaintsReplyList!=null){
			Intent intent = new Intent(this, ComplaintsReplyDetailActivity.class);
			// The whole ComplaintsReply is passed as the "REPLY" extra, which the detail screen
			// reads back with getSerializableExtra.
			intent.putExtra("REPLY", complaintsReplyList.get(position));
			startActivity(intent);
		}
	}
}

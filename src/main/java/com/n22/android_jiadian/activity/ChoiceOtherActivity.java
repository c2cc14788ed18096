/*
 * Requests a list of app models over HTTP when created, shows them through an OtherAdapter, and
 * opens OtherDetailActivity for a tapped entry. The reply comes to the handler, which parses the
 * "data" field into AppModel objects and gives them to the adapter. Coming back from the detail
 * screen redraws the list.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.OtherAdapter;
import com.n22.android_jiadian.entity.AppModel;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceOtherActivity extends BaseActivity implements
		View.OnClickListener {
	private List<AppModel> appModelList;
	private ListView otherListView;
	private OtherAdapter otherAdapter;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// For any other what value, obj is cast to a String and shown as a toast.
			if (msg.what != 1000000) {
				Toast.makeText(ChoiceOtherActivity.this, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			JSONObject json = (JSONObject) msg.obj;
			String jsonObjectInfo = json.getString("data");
			int status = json.getIntValue("status");
			// A status of 1 with non-empty data fills the adapter; empty data shows a no-data
			// toast, and any other status shows a failure toast.
			if (status == 1) {
				if (!"".equals(json.getString("data"))) {
					appModelList = JsonUtil.jsonToList(
							json.getString("data"),
							new TypeToken<List<AppModel>>() {
							});
					otherAdapter.putData(appModelList);
				} else {
					Toast.makeText(ChoiceOtherActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(ChoiceOtherActivity.this, "获取其他模块列表失败！", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_other_class);
		initView();
		getOtherModelList();
	}

	public void initView() {
		otherListView = (ListView) findViewById(R.id.choice_other_list);
		findViewById(R.id.back).setOnClickListener(this);
		otherAdapter = new OtherAdapter();
		otherListView.setAdapter(otherAdapter);
		otherListView.setOnItemClickListener(new ChoiceOtherItem());

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	public class ChoiceOtherItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intent = new Intent(ChoiceOtherActivity.this,
					OtherDetailActivity.class);
			// Takes the item from the adapter, so it matches the row the user sees.
			AppModel appModel = (AppModel) otherAdapter.getItem(position);
			intent.putExtra("detail", appModel.appModelDetail);
			intent.putExtra("title", appModel.name);
			// Sends the model's detail and name as extras; request code 2300 is not checked when
			// the result comes back.
			startActivityForResult(intent, 2300);

		}

	}

	// 获取其他模块列表
	public void getOtherModelList() {
		String url = "";
		Map<String, Object> map = new HashMap<String, Object>();
		// Sends no parameters; the request carries the name "getAppModelList" and this activity's
		// handler, and handleMessage expects a JSONObject reply.
		HttpUtil.sendHttp(this, handler, url, map, "getAppModelList");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws the list for any request or result code without fetching it again.
		otherAdapter.notifyDataSetChanged();
	}
}

/*
 * Lists the user's reservations and opens the tapped one in YuYueContentActivity. onCreate wires
 * the views and listeners, and onResume calls query each time the screen is shown, so the list is
 * fetched again from getYuYueList. The handler parses the data array with Gson into YuYueBean
 * objects, replaces the list field and installs a new YuYueAdapter. The item click reads from that
 * same field, so click positions line up with the rows the adapter shows.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.YuYueAdapter;
import com.n22.android_jiadian.entity.YuYueBean;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuYueOrderActivity extends BaseActivity {

	private ImageButton zh_btn_back;
	private ListView listView;
	private YuYueAdapter adapter;
	private List<YuYueBean> list = new ArrayList<YuYueBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		initView();
		setListener();
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listview);
		zh_btn_back = (ImageButton) findViewById(R.id.zh_btn_back);
	}

	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(YuYueOrderActivity.this,
						YuYueContentActivity.class);
				Bundle bundle = new Bundle();
				// Only the DEMAND text is passed, and YuYueContentActivity shows it as the
				// content.
				bundle.putString("content", list.get(position).getDEMAND());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		zh_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate refreshes the list whenever the user comes back
		// from the detail screen.
		query();
	}

	public void query() {
		String loadingText = "正在获取预约列表请稍后";
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		// userInfo is inherited and is used without a login check, so this screen relies on it
		// having been set earlier.
		json.put("userId", userInfo.getUser_id());
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, handler, loadingText, map, "getYuYueList");
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				
				JSONObject json = (JSONObject) msg.obj;
				System.out.println("aaaaaaaa:"+json);
				if (json.getIntValue("status") == 1) {
					
					// An empty data string leaves the previous list and adapter in place.
					if(!"".equals(json.getString("data"))){
						String dataString = json.getString("data");
						Gson g=new Gson();
						// A new list replaces the field, so a new adapter is built instead of the
						// old one being notified.
						list = g.fromJson(dataString, new TypeToken<List<YuYueBean>>(){}.getType());
						adapter = new YuYueAdapter(YuYueOrderActivity.this,list);
						listView.setAdapter(adapter);
					}
					
				} else {
					TLUtil.showToast(YuYueOrderActivity.this,
							json.getString("message"));
				}
			}
		};
	};

}

/*
 * Fetches the repair price list from the server and shows it in a list, and tapping an entry opens
 * JMBsActivity with that entry. onCreate binds the views, sends the request, then wires the
 * listeners. The response arrives on handler, which replaces list and installs a new
 * PriceListAdapter built from it, so the click listener reads the same list the adapter shows.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.PriceListAdapter;
import com.n22.android_jiadian.entity.ContentManager;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修标价
 */
public class PricesActivity extends BaseActivity {
	/**
	 * Replaced wholesale by the handler rather than filled in place; the click listener indexes
	 * this field by position, so it must stay the list the current adapter was built from.
	 */
	private List<ContentManager> list = new ArrayList<ContentManager>();
	private ImageButton sm_iv_back;
	private ContentManager contentManager;
	private ListView listView;
	private PriceListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		initView();
		getList();
		setListener();
	}

	@Override
	public void initView() {
		listView = (ListView) this.findViewById(R.id.type_list);
		sm_iv_back = (ImageButton) this.findViewById(R.id.sm_iv_back);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				contentManager = list.get(position);
				Intent intent = new Intent(PricesActivity.this,
						JMBsActivity.class);
				intent.putExtra("ContentManager", contentManager);
				startActivity(intent);
			}
		});

		sm_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PricesActivity.this.finish();
			}
		});

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only what equal to 1000000 is acted on. A status other than 1 toasts the server's
			// message, and an empty data string leaves the previous list and adapter untouched.
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				System.out.println("aaaaaaaa:" + json);
				if (json.getIntValue("status") == 1) {
					if (!"".equals(json.getString("data"))) {
						String dataString = json.getString("data");
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds ContentManager objects instead of generic maps.
						list = gson.fromJson(dataString,
								new TypeToken<List<ContentManager>>() {
								}.getType());
						adapter = new PriceListAdapter(PricesActivity.this,list);
						listView.setAdapter(adapter);
					}
				} else {
					TLUtil.showToast(PricesActivity.this, json.getString("message"));
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Posts a JSON body with type "1" under the form key json to getAppMaintenanceList, passing
	 * along the progress message; the reply is delivered to handler.
	 */
	public void getList() {
		String message = "正在明码标价";
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("type", "1");

		params.put("json", json.toJSONString());
		HttpUtil.sendHttp(PricesActivity.this, handler, message, params,
				"getAppMaintenanceList");
	}

}

/*
 * Lists the logged-in user's addresses, asking the server for them on every onResume so the list
 * is fresh after returning from NewAddAdressActivity. The reply reaches handler, which hands the
 * parsed Address list to AddressAdapter. The back button ends the screen with result code
 * ADDRESS_RESULT_CODE and the removeList under "DELETE_ADRESS".
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.AddressAdapter;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdressManagementActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int ADDRESS_RESULT_CODE = 12345;

	private List<Address> adressList = new ArrayList<Address>();
	private AddressAdapter addressAdapter;
	private ImageButton fanhui;
	private ListView addressListView;
	private Activity mActivity;
	/**
	 * Static, so one list is shared by every instance of this screen and outlives each of them.
	 */
	private static ArrayList<Address> removeList = new ArrayList<Address>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress_management);
		mActivity = this;
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAdress();
	}

	@Override
	public void initView() {
		fanhui = (ImageButton) findViewById(R.id.fanhui);
		findViewById(R.id.add_new_adress_tv).setOnClickListener(this);

		addressListView = (ListView) findViewById(R.id.address_listview);
		// Both arguments are this activity, as mActivity is set to this in onCreate before
		// initView runs.
		addressAdapter = new AddressAdapter(this, mActivity);
		addressListView.setAdapter(addressAdapter);
	}

	public void setListener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sent as a Serializable ArrayList, so its Address elements must be serializable
				// when the intent is written.
				intent.putExtra("DELETE_ADRESS", removeList);
				setResult(ADDRESS_RESULT_CODE, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_adress_tv:
			startActivity(new Intent(this, NewAddAdressActivity.class));
			break;
		}
	}

	public void getAdress() {
		String str = getResources().getString(
				R.string.dialog_get_address_list);
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		// userInfo is inherited from BaseActivity and must be non-null here, or getUser_id throws.
		json.put("userId", userInfo.getUser_id());
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, handler, str, map, "queryAddress");
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					// An empty data string keeps whatever the adapter already shows; a status
					// other than 1 shows the server message instead.
					if (!"".equals(json.getString("data"))) {
						adressList = JSON.parseArray(json.getString("data"),
								Address.class);
						addressAdapter.putData(adressList);
					}
				} else {
					TLUtil.showToast(AdressManagementActivity.this,
							json.getString("message"));
				}
				break;
			default:
				break;
			}
		};
	};
}

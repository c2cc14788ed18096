/*
 * Collects a phone number and a requirement text for the model named by the "model_id" extra, and
 * submits them as an appointment. onClick runs check before submit. submit disables the button and
 * sends the request through HttpUtil. submitHadler then handles the reply: it re-enables the
 * button and either closes the screen on success or shows a failure toast.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.SubmitEntry;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.util.LoginUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OtherSubscribeActivity extends BaseActivity implements View.OnClickListener{

	private Button mButton;
	private EditText resonText;
	private EditText phoneText;
	private String modelId;
	/**
	 * Message codes: 1000000 carries the parsed JSONObject reply, where status 1 means accepted;
	 * 1000001 signals a network failure. The button is re-enabled first for either code.
	 */
	Handler submitHadler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			findViewById(R.id.bx_btn_submit).setEnabled(true);
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					Toast.makeText(OtherSubscribeActivity.this, "预约成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(OtherSubscribeActivity.this, "预约失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1000001:
				Toast.makeText(OtherSubscribeActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_subscribe_layout);
		
		initView();
	}
	
	@Override
	public void initView() {
		phoneText = (EditText) findViewById(R.id.phone);
		resonText = (EditText) findViewById(R.id.special);
		mButton = (Button)findViewById(R.id.bx_btn_submit);
		mButton.setOnClickListener(this);
		
		findViewById(R.id.bx_iv_back).setOnClickListener(this);
		findViewById(R.id.phone_im).setOnClickListener(this);
		
		modelId = getIntent().getStringExtra("model_id");
		
		// Fills in the phone field from the logged-in user when login info exists; the user can
		// still edit it.
		if(LoginUtil.getLoginInfo() != null){
			phoneText.setText(LoginUtil.getLoginInfo().getMobile());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bx_iv_back:
			finish();
			break;
		case R.id.bx_btn_submit:
			if (check()) {
				submit();
			}
			break;
		case R.id.phone_im:
			callPhone();
			break;
		}
	}
	
	public boolean check() {
		// Fields are trimmed, so input of only whitespace counts as empty; the phone is checked
		// first, so at most one toast appears per attempt.
		if (phoneText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "电话号码不能为空，请输入！", Toast.LENGTH_LONG).show();
			return false;
		} else if (resonText
				.getText().toString().trim().equals("")) {
			Toast.makeText(this, "需求不能为空，请输入！", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}
	
	public void submit() {
		try {
			// Disabling the button blocks duplicate submissions while the request is in flight;
			// the handler turns it back on.
			findViewById(R.id.bx_btn_submit).setEnabled(false);
			SubmitEntry ent = new SubmitEntry(modelId);
			ent.telephone = phoneText.getText().toString().trim();
			ent.demand = resonText.getText().toString().trim();
			ent.userId = LoginUtil.getLoginInfo().getUser_id();
			ent.code = JZApplication.getJZApplication().getChannel();
			Map<String, String> map = new HashMap<String, String>();
			JSONObject json = new JSONObject();
			// The entry is serialized under "modelAppointment", then the whole JSON text is
			// URL-encoded as UTF-8 into the single "json" parameter of the "saveFunctionAppoint"
			// call.
			json.put("modelAppointment", JsonUtil.objetcToJson(ent));
			map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));

			HttpUtil.sendHttp(this, submitHadler, "正在提交预约", map, "saveFunctionAppoint");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

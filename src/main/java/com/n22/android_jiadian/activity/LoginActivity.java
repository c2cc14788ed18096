/*
 * Collects a phone number and password, sends them through HttpUtil under the "login" key, and
 * handles the reply in a Handler. When the reply has a status of 1, the handler builds a UserInfo
 * from the "userInfo" object, stores it as JSON in the application key-value store under
 * "USER_INFO", and finishes with LOGIN_RESULT carrying login_result true. The back button finishes
 * with the same result code but false. MainActivity uses that result code and extra to decide
 * whether to open the fragment it was waiting on.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Both fields are looked up in initView and read by login().
	 */
	private EditText password_et,username_et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving with back still reports LOGIN_RESULT, so the caller's onActivityResult runs, but
		// login_result false tells it to open nothing.
		case R.id.back:
			Intent intent = new Intent();
			intent.putExtra("login_result", false);
			LoginActivity.this.setResult(LOGIN_RESULT, intent);
			finish();
			break;
		case R.id.login_phone_im:
			callPhone();
			break;
		case R.id.login_btn_login:
			login();
			break;
		case R.id.login_find_password:
			startActivity(new Intent(this, FindActivity.class));
			break;
		case R.id.login_new_user_register_btn:
			startActivity(new Intent(this, RegistrationNoteActivity.class));
			break;

		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only a what of 1000000 is treated as a reply whose obj is a parsed JSONObject; any
			// other value shows a fixed network toast and leaves the screen open.
			if (msg.what == 1000000) {
				try {
					JSONObject json= (JSONObject) msg.obj;
					if(json.getIntValue("status")==1) {
						TLUtil.showToast(LoginActivity.this, getResources().getString(R.string.login_success));
						
						JSONObject userJson=json.getJSONObject("userInfo");
						
						UserInfo userInfo=new UserInfo();
						userInfo.setAge(userJson.getString("age"));
						userInfo.setHeadUrl(userJson.getString("headUrl"));
						userInfo.setUser_id(userJson.getString("user_id"));
						userInfo.setMobile(userJson.getString("mobile"));
						userInfo.setName(userJson.getString("name"));
						userInfo.setRegion(userJson.getString("region"));
						userInfo.setSexId(userJson.getString("sexId"));
						userInfo.setLoginFlag(userJson.getString("loginFlag"));
						userInfo.setSignature(userJson.getString("signature"));
						userInfo.setIsaccount(userJson.getBooleanValue("isaccount"));
						
						// The user record is stored before setResult and finish, so it is already
						// in place when the caller's onActivityResult runs.
						JZApplication.getJZApplication().getKv().put("USER_INFO", JSON.toJSONString(userInfo));
						
						Intent intent = new Intent();
						intent.putExtra("login_result", true);
						LoginActivity.this.setResult(LOGIN_RESULT, intent);
						finish();
						
					} else {
						// Any status other than 1 shows the server's "message" text and keeps the
						// screen open for another try.
						TLUtil.showToast(LoginActivity.this, json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			} else {
				TLUtil.showToast(LoginActivity.this, "请检查网络");
			}
		};
	};
	
	/**
	 * 登陆
	 */
	public void login() {
		String dialogTitle = getResources().getString(R.string.dialog_login);
		String username = username_et.getText().toString().trim();
		String password = password_et.getText().toString().trim();
		// Both inputs are trimmed first, so a field holding only spaces counts as empty and stops
		// here with a prompt.
		if (username == null || "".equals(username)) {
			TLUtil.showToast(this, getResources().getString(R.string.prompt_input_phonenumber));
			return;
		}
		if (password == null || "".equals(password)) {
			TLUtil.showToast(this, getResources().getString(R.string.prompt_input_password));
			return;
		}
		// Only a number accepted by StrUtil.detectionPhoneNumber is sent; the credentials go as
		// one JSON string under the form key "json".
		if (StrUtil.detectionPhoneNumber(username)) {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("username", username);
			json.put("password", password);
			map.put("json", json.toJSONString());
			// The request is asynchronous; its outcome arrives later in handler, and login()
			// returns at once.
			HttpUtil.sendHttp(this, handler, dialogTitle, map, "login");
			return;
		} else {
			TLUtil.showToast(this, getResources().getString(R.string.prompt_input_yes_phonenumber));
			return;
		}
		
	}
	
	public void initView() {
		username_et=(EditText) findViewById(R.id.login_et_username);
		password_et=(EditText) findViewById(R.id.login_et_password);
		
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	

}

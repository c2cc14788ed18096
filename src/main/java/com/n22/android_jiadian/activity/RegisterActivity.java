/*
 * Registration screen: the user enters a phone number, asks the server for a verification code,
 * then submits phone, password and code. getCode and register validate the fields and post JSON
 * through HttpUtil, with replies arriving on code_handler and handler respectively. A successful
 * code request starts a 60-second countdown that locks the code button, and a successful
 * registration returns RESULT_OK and closes the screen.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText username_et, password_et, code_et;
	private TextView code_tv;
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// 60000 ms in total with a tick every 1000 ms, so the code button shows a per-second
		// countdown for one minute.
		mc = new MyCount(60000, 1000);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		// These phone checks repeat the ones in getCode, so an empty or malformed number is
		// rejected before any request either way.
		case R.id.register_tv_get_yzm:
			String username =username_et.getText().toString().trim();
			if (username == null || "".equals(username)) {
				TLUtil.showToast(this,getResources().getString(R.string.prompt_input_phonenumber));
				return;
			}
			if (!StrUtil.detectionPhoneNumber(username)) {
				TLUtil.showToast(this,getResources().getString(R.string.prompt_input_yes_phonenumber)) ;
				return;
			}
			getCode();
			break;
		case R.id.register_btn_login:
			register();
			break;
		case R.id.phone_im:
			 this.callPhone();
			break;	
		}
	}

	public void getCode() {
		String message = getResources().getString(R.string.dialog_get_code);
		String username = username_et.getText().toString().trim();
		if (username == null || "".equals(username)) {
			TLUtil.showToast(this,getResources().getString(R.string.prompt_input_phonenumber)) ;
			return;
		} else if (!StrUtil.detectionPhoneNumber(username)) {
			TLUtil.showToast(this,getResources().getString(R.string.prompt_input_yes_phonenumber)) ;
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("phoneNum", username);
		params.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, code_handler, message, params, "getCaptureNum");
	}

	public void register() {
		String message = getResources().getString(R.string.dialog_register);
		String username = username_et.getText().toString().trim();
		String password = password_et.getText().toString().trim();
		String code = code_et.getText().toString().trim();
		String invitationCodes=JZApplication.getJZApplication().getChannel();
		// Checks stop at the first failure in this order: empty phone, password rule, empty code,
		// phone format; an empty password together with an empty code therefore reports the
		// password problem.
		if (username == null || "".equals(username)) {
			TLUtil.showToast(this,getResources().getString(R.string.prompt_input_phonenumber)) ;
			return;
		}else if (!StrUtil.password(password)) {
			TLUtil.showToast(this, "密码应为字母和数字的组合并且长度大于六位");
			return;
		}else if (code == null || "".equals(code)) {
			TLUtil.showToast(this,getResources().getString(R.string.prompt_input_validation)) ;
			return;
		}else if (!StrUtil.detectionPhoneNumber(username)) {
			TLUtil.showToast(this,getResources().getString(R.string.prompt_input_yes_phonenumber)) ;
			return;
		}
		
		// Disabled to stop a second submission while the request is in flight; handler re-enables
		// it on every reply, whatever the outcome.
		findViewById(R.id.register_btn_login).setEnabled(false);
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("mobile", username);
		json.put("password", password);
		json.put("code", code);
		// busCode is added only when the channel is not an empty string.
		if (!"".equals(invitationCodes)) {
			json.put("busCode", invitationCodes);
		}
		params.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, handler, message, params, "register");

	}

	/**
	 * Countdown bound to code_tv; it is started from code_handler only after the server accepts a
	 * code request, and onFinish restores the label and makes the button clickable again.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			code_tv.setText("获取验证码");
			code_tv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			code_tv.setClickable(false);
			// Integer division truncates, e.g. 59600 ms left shows 59秒.
			code_tv.setText(millisUntilFinished / 1000 + "秒");

		}
	}

	@Override
	public void initView() {
		username_et = (EditText) findViewById(R.id.register_et_username);
		password_et = (EditText) findViewById(R.id.register_et_password);
		code_et = (EditText) findViewById(R.id.regster_ed_yzm);
		code_tv = (TextView) findViewById(R.id.register_tv_get_yzm);
		code_tv.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**
	 * On success the RESULT_OK set here is what RegistrationNoteActivity checks to close itself as
	 * well; any exception while reading the reply is only logged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			findViewById(R.id.register_btn_login).setEnabled(true);
			switch (msg.what) {
			case 1000000:
				try {
					JSONObject json = (JSONObject) msg.obj;
					if (json.getIntValue("status") == 1) {
						TLUtil.showToast(RegisterActivity.this, getResources().getString(R.string.register_success));
						setResult(RESULT_OK);
						finish();
					} else {
						TLUtil.showToast(RegisterActivity.this, json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	private Handler code_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					// The countdown starts only on status 1, so a failed request leaves the button
					// clickable for a retry.
					mc.start();
					TLUtil.showToast(RegisterActivity.this,"验证码获取成功,请稍后!") ;
				} else {
					TLUtil.showToast(RegisterActivity.this,json.getString("message")) ;
				}
				break;
			}
		};
	};
}

/*
 * Resets a password from a phone number, a verification code and a new password. getCode checks
 * the number and sends it as JSON under "json" to "getCaptureNum", and code_handler confirms only
 * a status-1 reply. updatePassword checks the three fields, then sends mobile, code and
 * newpassword as separate form entries to "findPassword", and handler handles the reply. isphone
 * is a standalone static check by regular expression.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.Map;

/***
 * function 重置密码
 */
public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton mBtn_back;
	private EditText username_et, code_et, newpassword_et;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_alter_pwd);
		initView();
	}

	@Override
	public void initView() {
		mBtn_back = (ImageButton) findViewById(R.id.xg_btn_back);
		username_et = (EditText) findViewById(R.id.xg_et_phone);
		code_et = (EditText) findViewById(R.id.xg_et_num);
		newpassword_et = (EditText) findViewById(R.id.xg_et_mm);
	}

	/**
	 * Receives the findPassword response: its message is shown, and status 1 closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				TLUtil.showToast(FindPasswordActivity.this, json.getString("message"));
				if (json.getIntValue("status") == 1) {
					finish();
				}
			}
		}
	};

	private Handler code_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				// Any status other than 1 shows no toast.
				if (json.getIntValue("status") == 1) {
					TLUtil.showToast(FindPasswordActivity.this, "验证码获取成功，请稍后！");
				}
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.xg_btn_back:
			finish();
			break;
		case R.id.xg_btn_getNum:
			getCode();
			break;
		case R.id.xg_btn_submit:
			updatePassword();
			break;

		default:
			break;
		}
	}

	// 更新密码
	public void updatePassword() {
		String str = getResources().getString(R.string.dialog_change_password);
		String username = username_et.getText().toString().trim();
		String newpassword = newpassword_et.getText().toString().trim();
		String code = code_et.getText().toString().trim();

		// The checks run in this order and the first failure shows its toast: empty phone, empty
		// code, empty password, then phone format.
		if ("".equals(username)) {
			TLUtil.showToast(this,
					getResources().getString(R.string.prompt_input_phonenumber));
		} else if ("".equals(code)) {
			TLUtil.showToast(this,
					getResources().getString(R.string.prompt_input_validation));
		} else if ("".equals(newpassword)) {
			TLUtil.showToast(this,
					getResources().getString(R.string.prompt_input_password));
		} else if (!StrUtil.detectionPhoneNumber(username)) {
			TLUtil.showToast(this, getResources().getString(
					R.string.prompt_input_yes_phonenumber));

		} else {
			// 请求修改密码
			Map<String, String> map = new HashMap<String, String>();
			// Unlike getCode, the fields go as three plain form entries, not as a JSON string
			// under "json".
			map.put("mobile", username);
			map.put("code", code);
			map.put("newpassword", newpassword);

			HttpUtil.sendHttp(this, handler, str, map, "findPassword");
		}
	}

	// 获取验证码
	public void getCode() {
		String str = getResources().getString(R.string.dialog_get_code);
		String username = username_et.getText().toString().trim();
		if (username == null || "".equals(username)) {
			TLUtil.showToast(this,
					getResources().getString(R.string.prompt_input_phonenumber));
		} else {
			boolean is = StrUtil.detectionPhoneNumber(username);
			if (!is) {
				TLUtil.showToast(this, getResources().getString(
						R.string.prompt_input_yes_phonenumber));

			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json = new JSONObject();
				json.put("phoneNum", username);
				map.put("json", json.toJSONString());
				HttpUtil.sendHttp(this, code_handler, str, map, "getCaptureNum");

			}

		}
	}

	/**
	 * True only for exactly eleven digits starting with 1 and then 3, 5, 7 or 8: "13812345678"
	 * passes, "12812345678" and "1381234567" fail, and null or empty input gives false.
	 */
	public static boolean isphone(String phonenumeber) {
		boolean flag = false;
		if (phonenumeber != null) {
			String talRegex = "[1][3578]\\d{9}";
			if (!TextUtils.isEmpty(phonenumeber)) {
				flag = phonenumeber.matches(talRegex);
			}
		}
		return flag;
	}

}

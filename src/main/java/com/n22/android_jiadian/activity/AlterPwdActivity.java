/*
 * Changes the logged-in user's password. A code is requested for the stored mobile, the form is
 * checked locally, and changePassword is sent with the mobile, code, old and new password. A
 * successful code request starts TimeThread, which counts down through countdownHandler to keep
 * the code button disabled for about a minute. Replies come back on handlers created with the
 * activity, so their handleMessage runs on its thread and can update views.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.Map;

public class AlterPwdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBtn_back;
	private EditText username_et;

	private EditText code_et;
	private EditText newpassword_et;
	private EditText mRepeat_newpassword_et;

	private TextView phone_num_Tv;
	private EditText oldPwdText;
	private Button getCodeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLogin()) {
			String mobile = userInfo.getMobile();
			if (mobile != null && mobile.length() >= 11) {
				// Keeps the first three characters and the one at index 10, so 12345678901 becomes
				// 123******1. Numbers under 11 characters are left unshown.
				String mobileTemp = mobile.substring(0, 3) + "******"
						+ mobile.substring(10, 11);
				phone_num_Tv.setText(mobileTemp);
			}
		}
	}

	@Override
	public void initView() {
		mBtn_back = (ImageView) findViewById(R.id.xg_btn_back);

		username_et = (EditText) findViewById(R.id.xg_et_phone);
		code_et = (EditText) findViewById(R.id.xg_et_num);
		newpassword_et = (EditText) findViewById(R.id.xg_et_mm);
		mRepeat_newpassword_et = (EditText) findViewById(R.id.repeat_xg_et_mm);

		phone_num_Tv = (TextView) findViewById(R.id.phone_number);
		oldPwdText = (EditText) findViewById(R.id.old_et_mm);
		getCodeBtn = (Button) findViewById(R.id.xg_btn_getNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xg_btn_back:
			finish();
			break;
		case R.id.xg_btn_getNum:
			getCode();
			break;
		case R.id.xg_btn_submit:
			updatePassword();
			break;
		}
	}

	/**
	 * Holds the running countdown so a new code request can interrupt it before starting another.
	 */
	TimeThread thread;

	public void getCode() {
		String str = getResources().getString(R.string.dialog_get_code);
		// Uses the stored login mobile, not the phone field on screen.
		String phoneNum = LoginUtil.getLoginInfo().getMobile();
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("phoneNum", phoneNum);
		json.put("type", "2");
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, code_handler, str, map, "getCaptureNum2");
	}

	private Handler code_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					TLUtil.showToast(AlterPwdActivity.this, "验证码获取成功,请稍后!");
					// Stops any earlier countdown so two threads don't keep writing to the button
					// at once.
					if (thread != null) {
						thread.interrupt();
					}
					thread = new TimeThread();
					thread.start();
				} else {
					TLUtil.showToast(AlterPwdActivity.this,
							json.getString("message"));

				}
				break;
			default:
				break;
			}
		};
	};

	Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getCodeBtn.setEnabled(false);
				// Shows the seconds left, passed boxed as an Integer through obtainMessage.
				getCodeBtn.setText("" + (Integer) msg.obj);
			} else {
				getCodeBtn.setEnabled(true);
				getCodeBtn.setText("获取验证码");
			}
		}
	};

	class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				int i = 60;
				// Sends 61 ticks, 60 down to 0, one per second, then message 1 to re-enable the
				// button. An interrupt during sleep throws and skips that final message; an
				// interrupt seen at the loop check exits the loop and still sends it.
				while (!Thread.currentThread().isInterrupted() && i >= 0) {
					countdownHandler.obtainMessage(0, i).sendToTarget();
					Thread.sleep(1000);
					i--;
				}
				countdownHandler.obtainMessage(1).sendToTarget();
			} catch (Exception e) {

			}
		}
	}

	public void getValication() {

	}

	public void updatePassword() {
		String str = getResources()
				.getString(R.string.dialog_change_password);
		String username = LoginUtil.getLoginInfo().getMobile();
		String newpassword = newpassword_et.getText().toString().trim();
		String repeatNewPasswd = mRepeat_newpassword_et.getText().toString()
				.trim();
		String code = code_et.getText().toString().trim();
		String oldPwd = oldPwdText.getText().toString().trim();
		// Checks run in this order and stop at the first failure with a toast, so an old password
		// that fails StrUtil.password is reported before an empty code.
		if (username == null || "".equals(username)) {
			TLUtil.showToast(this,
					getResources().getString(R.string.prompt_input_phonenumber));
		} else if (!StrUtil.password(oldPwd)) {
			TLUtil.showToast(this, "请输入正确的旧密码！");
		} else if (code == null || "".equals(code)) {
			TLUtil.showToast(this, getResources()
					.getString(R.string.prompt_input_validation));
		} else if (!StrUtil.password(newpassword)) {
			TLUtil.showToast(this, "请输入正确的密码！");
		} else if (StrUtil.detectionPhoneNumber(username) == false) {
			TLUtil.showToast(this, getResources().getString(
					R.string.prompt_input_yes_phonenumber));
		} else if (TextUtils.isEmpty(repeatNewPasswd)) {
			TLUtil.showToast(this, "请输入确认新密码");
		} else if (repeatNewPasswd != null && !repeatNewPasswd.equals(newpassword)) {
			TLUtil.showToast(this, "两次输入的密码不一致");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("mobile", username);
			json.put("code", code);
			json.put("newpassword", newpassword);
			json.put("oldpassword", oldPwd);
			map.put("json", json.toJSONString());
			HttpUtil.sendHttp(this, handler, str, map, "changePassword");
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				try {
					JSONObject json = (JSONObject) msg.obj;
					// Any message the server sends is shown, whether the change succeeded or not;
					// only status "1" closes the screen.
					if (json.getString("message") != null) {
						TLUtil.showToast(AlterPwdActivity.this,
								json.getString("message"));
					}
					// Status is read as a string, so a numeric 1 in the reply still compares equal
					// to "1".
					if (json.getString("status") != null
							&& "1".equals(json.getString("status"))) {
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
}

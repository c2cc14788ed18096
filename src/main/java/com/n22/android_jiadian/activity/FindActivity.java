/*
 * Recovers a password by phone. The get-code button checks the number, starts a 60-second
 * countdown on that button and requests a code through "getCaptureNum2" with type "3". Submit
 * checks the number again, requires a code and sends mobile and code through "findPassword".
 * code_handler and submit_handler show the result as a toast, and only a successful submit closes
 * the screen.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {
	private EditText username_et, code_et;
	private Button finish_bt;
	private MyCount mc;// 时间对象
	private TextView tvs;// 获取验证码后显示剩余时间的TextView

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_find);
		mc = new MyCount(60000, 1000);// 申请一个倒计1分钟的时间对象
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		username_et = (EditText) findViewById(R.id.zh_et_phone);
		code_et = (EditText) findViewById(R.id.zh_et_num);
		tvs = (TextView) findViewById(R.id.zh_btn_getNum);

		findViewById(R.id.zh_btn_submit).setOnClickListener(this);
		findViewById(R.id.zh_btn_getNum).setOnClickListener(this);

	}

	private Handler code_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				try {
					JSONObject json = (JSONObject) msg.obj;
					// Status 1 shows a fixed success text; any other status shows the server's
					// message field.
					if (json.getIntValue("status") == 1) {
						TLUtil.showToast(FindActivity.this, "获取验证码成功,请稍后!");
					} else {
						TLUtil.showToast(FindActivity.this,
								json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	// 成功提交信息
	private Handler submit_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				try {
					JSONObject json = (JSONObject) msg.obj;
					if (json.getIntValue("status") == 1) {
						TLUtil.showToast(FindActivity.this,
								json.getString("message"));
						finish();
					} else {
						TLUtil.showToast(FindActivity.this,
								json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	// 提交找回密码
	public void find() {
		String str = getResources().getString(R.string.dialog_get_code);
		String username = username_et.getText().toString().trim();
		String code = code_et.getText().toString().trim();
		// The checks run in order (empty phone, phone format, empty code); the first one that
		// fails shows its toast and nothing is sent.
		if (username == null || "".equals(username)) {
			TLUtil.showToast(this,
					getResources().getString(R.string.prompt_input_phonenumber));
		} else {
			boolean is = StrUtil.detectionPhoneNumber(username);
			if (!is) {
				TLUtil.showToast(this, getResources().getString(
						R.string.prompt_input_yes_phonenumber));

			} else {
				if ("".equals(code)) {
					TLUtil.showToast(this, "请输入验证码！");
				} else {
					// The body {"mobile","code"} goes as a JSON string under the form key "json",
					// and submit_handler handles the reply.
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject json = new JSONObject();
					json.put("mobile", username);
					json.put("code", code);
					map.put("json", json.toJSONString());
					HttpUtil.sendHttp(this, submit_handler, str, map,
							"findPassword");
				}

			}

		}
	}

	// 获取验证码
	public void getCode() {
		String str = getResources().getString(R.string.dialog_get_code);
		String username = username_et.getText().toString().trim();
		String code = code_et.getText().toString().trim();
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
				// The phone number is sent with type "3"; code_handler shows the outcome.
				json.put("phoneNum", username);
				json.put("type", "3");
				map.put("json", json.toJSONString());
				HttpUtil.sendHttp(this, code_handler, str, map, "getCaptureNum2");

			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zh_btn_getNum:
			// These are the same phone checks as in getCode, so the countdown starts only for a
			// number that passes StrUtil.detectionPhoneNumber.
			String username = username_et.getText().toString().trim();
			if (username == null || "".equals(username)) {
				TLUtil.showToast(this, getResources().getString(
						R.string.prompt_input_phonenumber));
			} else {
				boolean is = StrUtil.detectionPhoneNumber(username);
				if (!is) {
					TLUtil.showToast(this, getResources().getString(
							R.string.prompt_input_yes_phonenumber));

				} else {
					// The countdown starts before the request is sent and runs whatever the reply;
					// it is what keeps the button disabled for the 60 seconds.
					mc.start();
					getCode();
				}

			}

			break;
		case R.id.zh_btn_submit:
			find();

			break;

		default:
			break;
		}

	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and makes the button tappable again once the countdown ends.
			tvs.setText("获取");
			tvs.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			tvs.setClickable(false);
			// Integer division truncates, so 42800 ms left shows "42秒".
			tvs.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}

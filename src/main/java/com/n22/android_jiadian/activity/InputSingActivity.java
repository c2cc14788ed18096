/*
 * Edits a signature. The text field is pre-filled from the stored login info, and a trimmed,
 * non-empty result is returned through the static singListener registered with setSingListener.
 * The screen closes only after a registered listener receives the value.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

public class InputSingActivity extends BaseActivity implements OnClickListener {
	
	private EditText sing_et;
	
	public static SingListener singListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_sing);
		initView();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		sing_et=(EditText)findViewById(R.id.sing_et);
		// Pre-fills only when LoginUtil.getLoginInfo returns a non-null UserInfo. Otherwise the
		// field starts as the layout defines it.
		UserInfo userInfo=LoginUtil.getLoginInfo();
		if (userInfo!=null) {
			sing_et.setText(userInfo.getSignature());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.finish:
				// The trimmed text is what gets sent, so leading and trailing spaces in the
				// pre-filled signature are dropped.
				String str=sing_et.getText().toString().trim();
				if (str==null||"".equals(str)) {
					TLUtil.showToast(this, "请输入签名!");
				}else{
					if (singListener!=null) {
						singListener.setSing(str);
						finish();
					}
				}
				break;
		}
	}
	
	public static void setSingListener(SingListener sing){
		singListener=sing;
	}
	
	public interface SingListener{
		
		public void setSing(String str);
	}
	
}

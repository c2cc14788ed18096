/*
 * Collects a password from a text field and returns it through the static privacyListener
 * registered with setPrivacyListener. The screen closes only when a non-empty value reaches a
 * registered listener.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.TLUtil;

public class InputPrivacyActivity extends BaseActivity implements OnClickListener {
	
	private EditText privacy_et;
	
	/**
	 * The field shares its name with the interface type it holds.
	 */
	public static privacyListener privacyListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_privacy);
		initView();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.private_finish).setOnClickListener(this);
		privacy_et=(EditText)findViewById(R.id.private_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.private_finish:
				// Unlike the other input screens, the text is not trimmed. An entry of only spaces
				// passes the empty check and is sent as typed.
				String str=privacy_et.getText().toString();
				if (str==null||"".equals(str)) {
					TLUtil.showToast(this, "请输入密码");
				}else{
					if (privacyListener!=null) {
						privacyListener.setPassword(str);
						finish();
					}
				}
				break;
		}
	}
	
	public static void setPrivacyListener(privacyListener privacy){
		privacyListener=privacy;
	}
	
	public interface privacyListener{
		
		public void setPassword(String str);
	}
}

/*
 * Asks for the four-part private password and reports the outcome to CheckActivity. Each field has
 * its own watcher that moves focus to the next field once text is entered. Whenever all four
 * fields are non-empty, the watcher joins them in order and checks the result with
 * LoginUtil.checkSettingPwd. A match returns true under CHECK_PWD_RESULT_CODE, keeps the password
 * on the application object and closes; the back button returns false.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.LoginUtil;

public class CheckPrivatePasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mTextView;
	private EditText pwEdit1,pwEdit2,pwEdit3,pwEdit4;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		pwEdit1 = (EditText) findViewById(R.id.pw1);
		pwEdit2 = (EditText) findViewById(R.id.pw2);
		pwEdit3 = (EditText) findViewById(R.id.pw3);
		pwEdit4 = (EditText) findViewById(R.id.pw4);
		mTextView = (TextView) findViewById(R.id.title_text);
		mTextView.setText("请输入密码");
		
		pwEdit1.addTextChangedListener(new TextWatcher(R.id.pw1));
		pwEdit2.addTextChangedListener(new TextWatcher(R.id.pw2));
		pwEdit3.addTextChangedListener(new TextWatcher(R.id.pw3));
		pwEdit4.addTextChangedListener(new TextWatcher(R.id.pw4));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();
			intent.putExtra(CheckActivity.CHECK_PWD_RESULT_CODE, false);
			setResult(CheckActivity.CHECK_PWD_RESULT, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The id tells each watcher which field it observes, so it can find the next one to focus.
	 */
	class TextWatcher implements android.text.TextWatcher{
		private int id;
		public TextWatcher(int id) {
			this.id = id;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// A change that leaves a field empty does nothing; any other change, including editing
			// a field after all four were filled, moves focus and runs the check again.
			if (!"".equals(s.toString())) {
				EditText t = getNextEdit();
				if(t != null){
					t.setFocusable(true);
			        t.setFocusableInTouchMode(true);
			        t.requestFocus();
			        t.requestFocusFromTouch();
				}
				if (checkInput()) {
					String pwd = getPassWord();
					if (LoginUtil.checkSettingPwd(pwd)) {
						Intent intent = new Intent();
						intent.putExtra(CheckActivity.CHECK_PWD_RESULT_CODE, true);
						setResult(CheckActivity.CHECK_PWD_RESULT, intent);
						JZApplication.getJZApplication().privatePwd = pwd;
						finish();
					}else{
						// On a mismatch the fields keep their contents, so the next edit in any
						// field repeats the check.
						Toast.makeText(CheckPrivatePasswordActivity.this, "隐私密码输入错误！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
		/**
		 * pw4 has no successor, so for the last field this returns null and focus stays where it
		 * is.
		 */
		public EditText getNextEdit(){
			EditText editText = null;
			switch (id) {
			case R.id.pw1:
				editText = pwEdit2;
				break;
			case R.id.pw2:
				editText = pwEdit3;
				break;
			case R.id.pw3:
				editText = pwEdit4;
				break;
			}
			return editText;
		}
	};
	
	public boolean checkInput(){
		if (!"".equals(pwEdit1.getText().toString()) && !"".equals(pwEdit2.getText().toString()) && !"".equals(pwEdit3.getText().toString()) && !"".equals(pwEdit4.getText().toString())) {
			return true;
		}
		return false;
	}
	
	public String getPassWord(){
		// Fields are joined in order, so entries 1, 2, 3 and 4 give 1234.
		String password = new StringBuilder(pwEdit1.getText().toString()).append(pwEdit2.getText().toString()).append(pwEdit3.getText().toString()).append(pwEdit4.getText().toString()).toString();
		return password;
	}

}

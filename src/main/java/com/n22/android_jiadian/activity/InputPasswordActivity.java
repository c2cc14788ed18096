/*
 * Sets a privacy password from four single-entry fields by asking for it twice. Each field's
 * watcher moves focus to the next field once that field gets text. When all four fields are
 * non-empty, the first round stores the joined value in firstPw and clears the fields. The second
 * round compares the new entry against firstPw. On a match it saves through
 * LoginUtil.saveSettingPwd and closes; otherwise it shows a mismatch toast.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.LoginUtil;

public class InputPasswordActivity extends BaseActivity implements OnClickListener {
	private EditText pwEdit1,pwEdit2,pwEdit3,pwEdit4;
	private TextView mTextView;
	/**
	 * True only until resetEdit runs after the first complete entry, and never set back. After a
	 * mismatch, every later complete entry is compared against the same firstPw.
	 */
	private boolean isFirst = true;
	private String firstPw = null;
	
	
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
			finish();
			break;
		}
	}

	/**
	 * One watcher per field. The id it holds decides which field getNextEdit returns.
	 */
	class TextWatcher implements android.text.TextWatcher{
		private int id;
		public TextWatcher(int id){
			this.id = id;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Text changing to empty, including the clears in resetEdit, skips both the focus move
			// and the completeness check.
			if(!"".equals(s.toString())){
				EditText t = getNextEdit();
				if(t!=null){
					t.setFocusable(true);
					t.setFocusableInTouchMode(true);
					t.requestFocus();
					t.requestFocusFromTouch();
				}
				// Runs on every change while all four fields are filled, so editing a filled field
				// re-triggers the check.
				if(checkInput())		{
					if(isFirst){
						firstPw = getPassWord();
						resetEdit();
					}else{
						if(checkPassword()){
							savePassword();
						}else{
							Toast.makeText(InputPasswordActivity.this, "2次输入密码不一致！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
		/**
		 * pw4 has no successor and returns null, so focus stays on the last field.
		 */
		public EditText getNextEdit(){
			EditText t = null;
			switch (id) {
			case R.id.pw1:
				t = pwEdit2;
				break;
			case R.id.pw2:
				t = pwEdit3;
				break;
			case R.id.pw3:
				t = pwEdit4;
				break;
			}
			return t;
		}
		
	}
	
	public boolean checkInput(){
		return !"".equals(pwEdit1.getText().toString())&&!"".equals(pwEdit2.getText().toString())&&!"".equals(pwEdit3.getText().toString())&&!"".equals(pwEdit4.getText().toString());
	}
	
	public void savePassword(){
		// Same concatenation as getPassWord. For example, fields 1, 2, 3 and 4 give "1234".
		String pw = pwEdit1.getText().toString()+pwEdit2.getText().toString()+pwEdit3.getText().toString()+pwEdit4.getText().toString();
		LoginUtil.saveSettingPwd(pw);
		Toast.makeText(InputPasswordActivity.this, "隐私密码设置成功！", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	public boolean checkPassword(){
		String pw = getPassWord();
		return pw.equals(firstPw);
	}
	public String getPassWord(){
		String pw = pwEdit1.getText().toString()+pwEdit2.getText().toString()+pwEdit3.getText().toString()+pwEdit4.getText().toString();
		return pw;
	}

	public void resetEdit(){
		// Switched before the fields are cleared, so the next complete entry is treated as the
		// confirmation.
		isFirst = false;
		pwEdit1.setText("");
		pwEdit2.setText("");
		pwEdit3.setText("");
		pwEdit4.setText("");
		mTextView.setText("请重复输入密码");
		pwEdit1.setFocusable(true);//重新输入
		pwEdit1.setFocusableInTouchMode(true);
		pwEdit1.requestFocus();
		pwEdit1.requestFocusFromTouch();
	}
	
}

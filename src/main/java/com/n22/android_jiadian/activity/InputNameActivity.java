/*
 * Collects a name from a text field and returns it, trimmed, through the static nameListener that
 * the caller registers with setNameListener. An empty entry shows a toast and keeps the screen
 * open.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.TLUtil;

public class InputNameActivity extends BaseActivity implements OnClickListener {
	
	private EditText name_et;
	
	public static NameListener nameListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_name);
		initView();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		name_et=(EditText)findViewById(R.id.name_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.finish:
				String str=name_et.getText().toString().trim();
				if (str==null||"".equals(str)) {
					TLUtil.showToast(this, "请输入姓名");	
				}else{
					// If no listener is registered, the name goes nowhere and the screen does not
					// close.
					if (nameListener!=null) {
						nameListener.setName(str);
						finish();
					}
				}
				break;
		}
	}
	
	public static void setNameListener(NameListener name){
		nameListener=name;
	}
	
	public interface NameListener{
		
		public void setName(String str);
	}
}

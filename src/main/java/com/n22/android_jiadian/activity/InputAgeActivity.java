/*
 * Collects an age typed into a text field and hands it back through the static ageListener, which
 * a caller registers with setAgeListener before this screen opens. The screen closes only once a
 * value in range reaches a registered listener.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.TLUtil;

public class InputAgeActivity extends BaseActivity implements OnClickListener {
	
	private EditText age_et;
	
	/**
	 * Static, so the listener is shared by every instance and stays set until setAgeListener
	 * replaces it.
	 */
	public static AgeListener ageListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_age);
		initView();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		age_et=(EditText)findViewById(R.id.age_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.finish:
				String str=age_et.getText().toString().trim();
				if (str==null||"".equals(str)) {
					TLUtil.showToast(this, "请输入年龄!");
				}else{
					int age=Integer.parseInt(str);
					// Accepts 0 through 150 inclusive. For example, 150 passes, while 151 shows
					// the toast and keeps the screen open.
					if (age<0||age>150) {
						TLUtil.showToast(this, "年龄不能为负数且不能大于150岁，请重新输入!");
					}else{
						// If no listener is registered, a valid age goes nowhere and the screen
						// stays open.
						if (ageListener!=null) {
							ageListener.setAge(str);
							finish();
						}
					}
				}
				break;
		}
	}
	
	public static void setAgeListener(AgeListener age){
		ageListener=age;
	}
	
	public interface AgeListener{
		
		public void setAge(String str);
	}
}

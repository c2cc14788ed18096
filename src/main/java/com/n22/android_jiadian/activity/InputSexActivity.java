/*
 * Offers two choices and returns a fixed code for the chosen one through the static sexListener
 * registered with setSexListener. There is no text entry and no validation.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.n22.android_jiadian.R;

public class InputSexActivity extends BaseActivity implements OnClickListener {
	
	public static SexListener sexListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_sex);
		initView();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rala1).setOnClickListener(this);
		findViewById(R.id.rala2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// rala1 sends "1" and rala2 sends "2". Each closes the screen only when a listener is
			// registered.
			case R.id.rala1:
				if (sexListener!=null) {
					sexListener.setSex("1");
					finish();
				}
				break;
			case R.id.rala2:
				if (sexListener!=null) {
					sexListener.setSex("2");
					finish();
				}
				break;
		}
	}
	
	public static void setSexListener(SexListener sex){
		sexListener=sex;
	}
	
	public interface SexListener{
		
		public void setSex(String str);
	}
}

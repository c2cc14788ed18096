/*
 * Prompt shown when a newer version exists. OK starts UpdateService with the extra "type" set to 1
 * and closes the prompt, while Cancel only closes it. All view setup happens in onCreate, so the
 * initView required by BaseActivity is left empty.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.service.UpdateService;

/**
 * 有新版本之后的提示界面
 */

public class UpdateInfoActivity extends BaseActivity{
	private Button okButton,cancalButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_layout);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancalButton = (Button) findViewById(R.id.btn_cancal);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A started service runs on its own, so the download continues after finish()
				// closes this prompt.
				Intent service = new Intent(UpdateInfoActivity.this,UpdateService.class);
				service.putExtra("type", 1);
				startService(service);
				finish();
			}
		});
		cancalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void initView() {
		
	}

}

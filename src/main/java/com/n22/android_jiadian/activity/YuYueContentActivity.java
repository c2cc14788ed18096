/*
 * Shows the text of one reservation, passed in the "content" extra, under a fixed title, with a
 * back button that closes the screen.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.n22.android_jiadian.R;

public class YuYueContentActivity extends BaseActivity {

	
	public TextView title;
	public TextView content;
	private ImageButton zh_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue_content);
		initView();

		// YuYueOrderActivity supplies this bundle and puts the tapped item's DEMAND text under
		// "content".
		String contents = getIntent().getExtras().getString("content");
		title.setText("预约内容");
		content.setText(contents);
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		zh_btn_back = (ImageButton) findViewById(R.id.zh_btn_back);
		zh_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

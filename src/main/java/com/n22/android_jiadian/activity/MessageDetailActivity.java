/*
 * Displays the title and content of one message, passed as extras by MessageActivity's item click,
 * and closes when the back button is pressed.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.n22.android_jiadian.R;

public class MessageDetailActivity extends BaseActivity {
	public TextView title;
	public TextView content;
	private ImageButton zh_btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages_content);
		initView();
		// Expects the "title" and "content" extras put into the bundle by MessageActivity before
		// starting this screen.
		Bundle bundle = getIntent().getExtras();
		String titles = bundle.getString("title");
		String contents = bundle.getString("content");
		title.setText(titles);
		content.setText(contents);
	}

	public void initView(){
		title=(TextView) findViewById(R.id.title);
		content=(TextView) findViewById(R.id.content);
		zh_btn_back = (ImageButton) findViewById(R.id.zh_btn_back);
		
		zh_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();			
			}
	
		});
		
	}

}

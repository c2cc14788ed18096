/*
 * Shows the registration notes as one TextView per entry of the registration_notes string array,
 * above a button that opens RegisterActivity for a result. When registration comes back with
 * RESULT_OK this screen finishes too, and the back button simply closes it.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DipUtil;

public class RegistrationNoteActivity extends Activity {
	private LinearLayout notesLayout;
	
	private Button startRegBtn;
	private ImageButton returnButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registry_notes);
		initView();
		initData();
		initListener();
	}
	
	public void initView(){
		notesLayout=(LinearLayout) findViewById(R.id.text_lay);
		startRegBtn=(Button) findViewById(R.id.register_btn_login);
		returnButton=(ImageButton) findViewById(R.id.btn_back);
	}
	
	public void initListener(){
		startRegBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegistrationNoteActivity.this, RegisterActivity.class);
				// Request code 0 is not checked in onActivityResult; only the result code decides
				// whether this screen closes.
				startActivityForResult(intent, 0);
			}
		});
		returnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegistrationNoteActivity.this.finish();
			}
		});
	}
	
	public void initData(){
		String[] texts=getResources().getStringArray(R.array.registration_notes);
		// Views are appended in array order, so the notes appear in the same order as in the
		// resource.
		for (int i = 0; i < texts.length; i++) {
			String str=texts[i];
			TextView tv=createTextView(str);
			notesLayout.addView(tv);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds one styled note line: dark grey text at 16sp, 5dp of extra line spacing converted to
	 * pixels via DipUtil, full width, and a 15dp top margin separating it from the previous note.
	 */
	public TextView createTextView(String text){
		TextView tv=new TextView(this);
		tv.setTextColor(Color.rgb(51, 51, 51));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		tv.setLineSpacing(DipUtil.dip2px(this, 5), 1);
		tv.setText(text);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin=DipUtil.dip2px(this, 15);
		tv.setLayoutParams(lp);
		return tv;
	}
}

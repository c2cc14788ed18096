/*
 * Shows one question and its answer, taken from the Serializable extra "question", with a back
 * button that closes the screen.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Question;

public class QuestionActivity extends BaseActivity {

	private TextView queTitle;
	private TextView queContext;
	private Question question;
	private ImageButton returnButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quetion_detail);
		initView();
		initDate();
	}

	@Override
	public void initView() {
		queTitle=(TextView) findViewById(R.id.question_title);
		queContext=(TextView) findViewById(R.id.question_content);
		returnButton=(ImageButton) findViewById(R.id.back);
		returnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QuestionActivity.this.finish();
			}
		});
	}

	public void initDate() {
		// initView must run first so the text views exist; a missing extra leaves both views with
		// their layout text instead of failing.
		question=(Question) getIntent().getSerializableExtra("question");
		if(question!=null){
			queTitle.setText(question.om_questionContents);
			queContext.setText(question.om_responseContents);
		}

		
	}
	
}

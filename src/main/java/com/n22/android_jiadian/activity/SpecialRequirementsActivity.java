/*
 * Collects a free-text special requirement and returns it to the caller under
 * "special_requirements" with RESULT_OK. The back button finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.n22.android_jiadian.R;

/**
 * 特殊需求页面
 *
 */
public class SpecialRequirementsActivity extends Activity implements View.OnClickListener {
	private EditText mEditText;
	private ImageButton mImageButton;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_requirements);
		initView();
	}

	public void initView() {
		mEditText = (EditText) findViewById(R.id.reson_et);
		mImageButton = (ImageButton) findViewById(R.id.back);
		mButton = (Button) findViewById(R.id.reson_finish);
		mImageButton.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.reson_finish:
			// Whitespace-only input counts as empty: a toast appears and the screen stays open.
			if (mEditText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "特殊需求不能为空，请输入！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// The trimmed text is returned, so leading and trailing spaces never reach the
				// caller.
				intent.putExtra("special_requirements",
						mEditText.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}

			break;

		default:
			break;
		}
	}
}

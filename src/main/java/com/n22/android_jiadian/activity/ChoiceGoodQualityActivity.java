/*
 * Lets the user cancel or pick one of two options, and returns the choice as the string "0" or "1"
 * through the static ChoiceGoodQualityListener.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;

import com.n22.android_jiadian.R;

public class ChoiceGoodQualityActivity extends BaseActivity implements
		View.OnClickListener {

	public static interface ChoiceGoodQualityListener {
		void setGoodQuality(String quality);
	}

	public static ChoiceGoodQualityListener choiceGoodQualityListener;

	/* 保修选择监听器 */
	public static void setChoiceGoodQualityListener(
			ChoiceGoodQualityListener choiceGoodQuality) {
		choiceGoodQualityListener = choiceGoodQuality;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_good_quality);
		initView();
	}

	public void initView() {
		// The first view cancels, and each of the other two reports its own choice.
		findViewById(R.id.rala_qx).setOnClickListener(this);
		findViewById(R.id.rala_bzq_n).setOnClickListener(this);
		findViewById(R.id.rala_bzq_w).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rala_qx:
			finish();
			break;
		case R.id.rala_bzq_n:
			// The choice is sent and the screen closes only when a listener is set; otherwise the
			// tap does nothing.
			if (choiceGoodQualityListener != null) {
				choiceGoodQualityListener.setGoodQuality("0");
				finish();
			}
			break;
		case R.id.rala_bzq_w:
			if (choiceGoodQualityListener != null) {
				choiceGoodQualityListener.setGoodQuality("1");
				finish();
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Shows a content layout chosen by the launching intent. The layout resource id comes from the
 * "resId" extra, and the title comes from the "name" extra. Both extras are optional.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.n22.android_jiadian.R;

public class JMBActivity extends BaseActivity implements OnClickListener {
	
	private ScrollView lay;
	private TextView title;
	private int resId;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmb);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
	
	@Override
	public void initView() {
		// -1 is the default when the extra is absent, and it skips inflating any content.
		resId=getIntent().getIntExtra("resId", -1);
		name=getIntent().getStringExtra("name");
		title=(TextView)findViewById(R.id.textView1);
		lay=(ScrollView)findViewById(R.id.jm_content);
		findViewById(R.id.back).setOnClickListener(this);
		if (resId!=-1) {
			// Inflated with no parent and then added to the ScrollView with match-parent width and
			// wrap-content height.
			View v=getLayoutInflater().inflate(resId, null);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lay.addView(v, lp);
		}
		if (name!=null) {
			// The title is the name followed by "标价". When the extra is absent, the layout's own
			// title text stays.
			title.setText(name+"标价");
		}
	}
}

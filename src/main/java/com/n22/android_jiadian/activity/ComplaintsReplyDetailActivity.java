/*
 * Shows one complaint and its reply, using the ComplaintsReply passed in as the "REPLY" extra.
 * initView must run before initValue, because initValue writes the order number, complaint time
 * and content, and reply time and content into the views it binds.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.ComplaintsReply;

public class ComplaintsReplyDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView  orderNum,compTime,compContent,repTime,repContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaints_reply_detail_layout);
		initView();
		initValue();
	}


	@Override
	public void initView() {
		orderNum = (TextView) findViewById(R.id.cr_order_number_tv);
		compTime = (TextView) findViewById(R.id.cr_ts_time_tv);
		compContent = (TextView) findViewById(R.id.cr_ts_content_tv);
		repTime = (TextView) findViewById(R.id.cr_hf_time_tv);
		repContent = (TextView) findViewById(R.id.cr_hf_content_tv);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}
	
	public void initValue(){
		ComplaintsReply comp = (ComplaintsReply) getIntent().getSerializableExtra("REPLY");
		// If the extra is missing, the five views keep whatever text the layout gives them.
		if(comp !=null){
			orderNum.setText(comp.ordercode);
			compTime.setText(comp.complaintstime);
			compContent.setText(comp.cmplaintscontent);
			repTime.setText(comp.replytime);
			repContent.setText(comp.replycontent);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}

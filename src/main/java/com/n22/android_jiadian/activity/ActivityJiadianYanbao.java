/*
 * A screen with three tabs, each swapping in its own content view and setting the type code. The
 * submit button then opens YBSubmitReportActivity with that code and the brand text
 * StrUtil.getMarke derives from it. Tab clicks go through isChange, which updates every tab's
 * selected flag and lets the content be rebuilt only when the tab was not already selected.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.view.TabJiadianLayout;
import com.n22.android_jiadian.view.YBITContentLayout;
import com.n22.android_jiadian.view.YBTVContentLayout;
import com.n22.android_jiadian.view.YBXiyijiContentLayout;

public class ActivityJiadianYanbao extends BaseActivity implements View.OnClickListener {
	private Button submitButton;
	private LinearLayout contentLayout;
	private TabJiadianLayout tab1,tab2,tab3;
	/**
	 * Starts at 1, but the onClick(tab1) call in initView sets it to 0 before the user can submit.
	 */
	private int type=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_jiadian_yanbao);
		initView();
	}
	@Override
	public void initView() {
		contentLayout=(LinearLayout)findViewById(R.id.content);
		submitButton=(Button)findViewById(R.id.submit_appointment);
		
		tab1=(TabJiadianLayout)findViewById(R.id.tab1);
		tab2=(TabJiadianLayout)findViewById(R.id.tab2);
		tab3=(TabJiadianLayout)findViewById(R.id.tab3);
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		
		submitButton.setOnClickListener(this);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.phone_im).setOnClickListener(this);
		
		// Selects the first tab at startup, so the content area is filled and type matches tab1.
		onClick(tab1);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.phone_im) {
			callPhone();
		} else if (v.getId() == R.id.back) {
			finish();
		} else if(v.getId() == R.id.submit_appointment){
			Intent intent = new Intent(ActivityJiadianYanbao.this, YBSubmitReportActivity.class);
			intent.putExtra("TYPE", type);
			intent.putExtra("brand", StrUtil.getMarke(type));
			startActivity(intent, true, false);

		}
		else if(isChange(v)){
			contentLayout.removeAllViews();
			View view=null;
			switch (v.getId()) {
			case R.id.tab1:
				//电视
				view=new YBTVContentLayout(this);
				type = 0;
				contentLayout.addView(view);
				break;
			case R.id.tab2:
				//洗衣机
				view=new YBXiyijiContentLayout(this);
				type = 1;
				contentLayout.addView(view);
				break;
			case R.id.tab3:
				//IT
				view=new YBITContentLayout(this);
				type = 4;
				contentLayout.addView(view);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Walks the siblings of the clicked tab, marking it selected and every other TabJiadianLayout
	 * unselected. Returns false when the clicked tab was already selected, so tapping tab2 twice
	 * rebuilds the content only the first time.
	 */
	public boolean isChange(View v){
		boolean flag=true;
		ViewGroup lay=(ViewGroup)v.getParent();
		int count=lay.getChildCount();
		for(int i=0;i<count;i++){
			View view=lay.getChildAt(i);
			if(view instanceof TabJiadianLayout){
				TabJiadianLayout tab=(TabJiadianLayout)view;
				if(v==tab){
					if(tab.isClicked()){
						flag=false;
					}
					tab.setClicked(true);
				}else{
					tab.setClicked(false);
				}
			}
		}
		return flag;
	}
}

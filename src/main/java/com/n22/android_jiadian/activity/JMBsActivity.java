/*
 * Lists the level entries of a ContentManager passed in the launching intent under the
 * "ContentManager" key. It shows the brand name as the title and passes the explanation text to
 * JMAdapter alongside the level list.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.JMAdapter;
import com.n22.android_jiadian.entity.ContentManager;

public class JMBsActivity extends BaseActivity{

	private ImageButton back;
	private ListView listViews; 
	private JMAdapter adapter;
	private ContentManager contentManager;
	private TextView textView1,textView;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.jm_layout);
		// initView dereferences contentManager straight away, so the intent must carry a
		// ContentManager under this key.
		contentManager=(ContentManager) this.getIntent().getSerializableExtra("ContentManager");
		initView();
		setListener();
	}
	@Override
	public void initView() {
		listViews=(ListView) this.findViewById(R.id.listviews);
		textView1=(TextView) this.findViewById(R.id.textView1);
		textView1.setText(contentManager.getBRAND_NAME());
		String ex=contentManager.getEXPLAINS();
		// A null explanation becomes an empty string before it is given to JMAdapter.
		if(ex==null){
			ex="";
		}
		adapter=new JMAdapter(this,contentManager.getLEVEL_LIST(),ex);
		listViews.setAdapter(adapter);
		back=(ImageButton) this.findViewById(R.id.back);
	}

	/**
	 * Must run after initView, which assigns back.
	 */
	public void setListener() {
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JMBsActivity.this.finish();
			}
		});
	}
	
}

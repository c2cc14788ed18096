/*
 * Shows a list of DictItem entries passed in by the caller under the extra "itemList" and returns
 * the one the user taps. onCreate inflates the layout, then initView finds the views and initData
 * reads the extra and wires up the adapter and listeners. A tap puts the chosen item in the extra
 * "dict", sets result code 1 and finishes. The back button finishes without setting a result.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.plat.baseApp.model.DictItem;

import java.util.ArrayList;

/**
 *选择品牌类型
 */
public class SelectTypeActivity extends Activity implements AdapterView.OnItemClickListener ,View.OnClickListener{
	private TextView titleText;
	private ImageButton imageButton;
	private ListView  classListView;
	private ArrayList<DictItem> itemList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_class);
		initView();
		initData();
	}
	/**
	 * Must run before initData, because initData writes to titleText and classListView.
	 */
	public void initView(){
		titleText = (TextView) findViewById(R.id.textView1);
		imageButton = (ImageButton) findViewById(R.id.back);
		classListView = (ListView) findViewById(R.id.choice_class_list);
		
		
	}
	@SuppressWarnings("unchecked")
	public void initData(){
		// If the caller sent no list, itemList stays null and getCount reports 0, so the screen
		// shows an empty list instead of crashing.
		itemList = (ArrayList<DictItem>) getIntent().getSerializableExtra("itemList");
		titleText.setText("请选择类型");
		classListView.setAdapter(new TypeListAdapter());
		classListView.setOnItemClickListener(this);
		imageButton.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position indexes itemList directly; no header views are added to this ListView, so list
		// positions and data positions match.
		DictItem item = itemList.get(position);
		Intent intent = new Intent();
		intent.putExtra("dict", item);
		setResult(1, intent);
		finish();
	}
	@Override
	public void onClick(View arg0) {
		finish();
	}
	class TypeListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemList==null?0:itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
			
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler relies on position, not id.
			return 0;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DictItem item = itemList.get(position);
			// Reuses a recycled row when one is offered and inflates only when convertView is
			// null.
			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.string);
			tv.setText(item.getText());
			return convertView;
		}
		
	}

}

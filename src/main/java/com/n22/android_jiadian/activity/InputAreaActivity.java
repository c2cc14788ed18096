/*
 * Lets the user choose an area from a server-loaded list, or type one, and returns it through the
 * static areaListener registered via setAreaListener. onCreate builds the views and starts the
 * request through HttpUtil.sendHttp with an empty parameter map and the "getArea" tag. It then
 * wires the row taps. When the reply arrives, the handler replaces list and the adapter. Both a
 * row tap and the Finish button pass a non-empty name to the listener and close the screen.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.ListPopAdapter;
import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputAreaActivity extends BaseActivity implements OnClickListener {
	
	public static AreaListener areaListener;
	
	private EditText area_et;
	private ListView listView;
	private ListPopAdapter adapter;
	/**
	 * Replaced as a whole when the reply arrives. The item click handler reads from the current
	 * list, which is the same list the adapter was built on.
	 */
	private List<Area> list=new ArrayList<Area>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_area);
		initView();
		getArea();
		setListener();
	}
	
	@Override
	public void initView() {
		listView=(ListView)findViewById(R.id.listview);
		area_et=(EditText)findViewById(R.id.area_et);
		findViewById(R.id.finish).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	public void setListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes list, which is the same object handed to the adapter, so
				// rows and entries line up.
				String str=list.get(position).getA_name();
				if (str==null||"".equals(str)) {
					TLUtil.showToast(InputAreaActivity.this, "请输入区域!");
				}else{
					if (areaListener!=null) {
						areaListener.setArea(str);
						finish();
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.finish:
				String str=area_et.getText().toString().trim();
				if (str==null||"".equals(str)) {
					TLUtil.showToast(this, "请输入区域!");
				}else{
					if (areaListener!=null) {
						areaListener.setArea(str);
						finish();
					}
				}
				break;
		}
	}
	
	public void getArea(){
		Map<String, Object> map=new HashMap<String, Object>();
		// The reply comes back asynchronously through handler. Until then the ListView has no
		// adapter and shows nothing.
		HttpUtil.sendHttp(this, handler, "", map, "getArea");
	}
	
	private Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			// Only a message whose what equals 1000000 is processed; any other value is ignored.
			if (msg.what==1000000) {
				JSONObject json = (JSONObject) msg.obj;
				// With status 1 and an empty data string, the list is left unchanged. Any other
				// status shows the failure toast.
				if (json.getIntValue("status") == 1) {
					if (!"".equals(json.getString("data"))) {
						list=JSON.parseArray(json.getString("data"), Area.class);
						adapter=new ListPopAdapter(InputAreaActivity.this, list);
						listView.setAdapter(adapter);
					}
				}else{
					TLUtil.showToast(InputAreaActivity.this, "查询地区失败！");
				}
			}
		};
	};
	
	public static void setAreaListener(AreaListener area){
		areaListener=area;
		
	}
	
	public interface AreaListener{
	
		public void setArea(String str);
	}
}

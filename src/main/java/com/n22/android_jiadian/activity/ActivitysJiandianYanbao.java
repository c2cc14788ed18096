/*
 * Shows service plans fetched from the server for the type code passed in the "type" extra. A
 * horizontal strip lists the entries, and the selected entry's content text and levels with
 * explanations appear below it. onCreate builds the views, sends the request with getList and
 * wires the listeners; the reply arrives on handler, which fills the strip and shows entry 0.
 * Tapping a strip item shows that entry and records its brand id. Submit passes that id to
 * YBSubmitReportActivity for type "2" or HomeApplianceMaintenanceSubmitActivity for "3".
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.HorizontalListViewAdapter;
import com.n22.android_jiadian.adapter.YanBaoAdapter;
import com.n22.android_jiadian.entity.ContentManager;
import com.n22.android_jiadian.entity.MaintainLevel;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;
import com.n22.android_jiadian.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitysJiandianYanbao extends BaseActivity{
	private TextView textv,title_name_tv;
	private Button submitButton;
	private ListView listview;
	private YanBaoAdapter yAdapter;
	private ImageView phone_im;
	/**
	 * Empty until the server reply replaces it; the strip has no adapter and nothing to tap before
	 * then.
	 */
	private List<ContentManager> list =new ArrayList<ContentManager>();
	private ContentManager contentManager;
	private List<MaintainLevel> listLevels;
	private HorizontalListView hListView;
	private HorizontalListViewAdapter adapter;
	private ImageButton back;
	private String type = "";
	/**
	 * Brand id of the entry on screen; it stays empty if no entry is ever shown, and that empty
	 * value is then sent on submit.
	 */
	private String brandId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		setContentView(R.layout.activity_yanbao);
		initView();
		getList(type);
		setListener();
		// Any type other than "2", including a missing extra, gets the maintenance title and
		// button text.
		if ("2".equals(type)) {
			title_name_tv.setText("家电延保");
			submitButton.setText("预约延保");
		}else{
			title_name_tv.setText("家电保养");
			submitButton.setText("预约保养");
		}
	}
	
	@Override
	public void initView() {
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		listview = (ListView) findViewById(R.id.listview);
		textv=(TextView)findViewById(R.id.textv);
		title_name_tv=(TextView)findViewById(R.id.title_name_tv);
		back=(ImageButton)findViewById(R.id.back);
		
		// The submit button and phone icon live in a list footer, so they sit after the last level
		// row and scroll with it.
		View footview=LayoutInflater.from(this).inflate(R.layout.activity_jdyb_items, null);
		submitButton=(Button)footview.findViewById(R.id.submit_appointment);
		phone_im=(ImageView)footview.findViewById(R.id.phone_im);
		listview.addFooterView(footview);
	}
	
	public void setListener(){
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				contentManager=list.get(position);
				textv.setText(contentManager.getCONTENT());
				listLevels=contentManager.getLEVEL_LIST();
				yAdapter = new YanBaoAdapter(ActivitysJiandianYanbao.this,listLevels,contentManager.getEXPLAINS());
				listview.setAdapter(yAdapter);
				yAdapter.notifyDataSetChanged();
				// Stores the tapped position in the strip adapter's select field, then redraws the
				// strip.
				adapter.select=position;
				brandId=contentManager.getBRAND_ID();
				adapter.notifyDataSetChanged();
				
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types other than "2" and "3" make the button do nothing.
				if (type.equals("2")) {
					Intent intent = new Intent(ActivitysJiandianYanbao.this,YBSubmitReportActivity.class);
					intent.putExtra("TYPE", type);
					intent.putExtra("brand", brandId);
					startActivity(intent, true, false);
				}else if(type.equals("3")){
					Intent intent = new Intent(ActivitysJiandianYanbao.this,HomeApplianceMaintenanceSubmitActivity.class);
					intent.putExtra("TYPE", type);
					intent.putExtra("brand", brandId);
					startActivity(intent, true, false);
				}
			}
		});
		
		phone_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Posts the type code as the JSON "json" form value to getAppMaintenanceList. HttpUtil
	 * delivers the reply to handler, which acts only on message code 1000000.
	 */
	public void getList(String type){
		String str ="正在获取家电延保数据";
		Map<String, Object> map = new HashMap<String,Object>();
        JSONObject json = new JSONObject();
        json.put("type",type);
        map.put("json", json.toJSONString());
        HttpUtil.sendHttp(this,handler,str,map,"getAppMaintenanceList");
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread and may
	 * update views.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				System.out.println("aaaaaaaa:" + json);
				// Status 1 is success; any other status shows the server's message as a toast
				// instead.
				if (json.getIntValue("status") == 1) {
					// An empty data string leaves the screen unchanged, and an empty array leaves
					// the strip empty; otherwise entry 0 is read at once.
					if (!"".equals(json.getString("data"))) {
						String xString=json.getString("data");
						Gson gson = new Gson();
						// Gson needs the TypeToken to keep the element type ContentManager; a
						// plain List.class would yield untyped maps.
						list = gson.fromJson(xString, new TypeToken<List<ContentManager>>(){}.getType());
						adapter=new HorizontalListViewAdapter(ActivitysJiandianYanbao.this,list);
						hListView.setAdapter(adapter);
						if (list.isEmpty()) {
							break;
						}
						contentManager=list.get(0);
						brandId=contentManager.getBRAND_ID();
						listLevels=contentManager.getLEVEL_LIST();
						yAdapter = new YanBaoAdapter(ActivitysJiandianYanbao.this,listLevels,contentManager.getEXPLAINS());
						listview.setAdapter(yAdapter);
						yAdapter.notifyDataSetChanged();
						textv.setText(contentManager.getCONTENT());
						
					}
				} else {
					TLUtil.showToast(ActivitysJiandianYanbao.this,
							json.getString("message"));
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Opens the dialer with the number filled in rather than placing the call, which needs no call
	 * permission.
	 */
	@Override
	public void callPhone() {
		Intent intent_call = new Intent();  
        intent_call.setAction(Intent.ACTION_DIAL);  
        intent_call.setData(Uri.parse("tel:5550100"));  
        startActivity(intent_call);
	}
	
}

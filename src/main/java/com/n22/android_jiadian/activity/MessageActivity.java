/*
 * Shows the server's news list, fetched through HttpUtil under "getAppNewsList" on every resume.
 * Items whose ids MessageService has stored locally are dropped from the list. The delete button
 * stores an item's id and removes it from view, so later fetches keep hiding it. Tapping an item
 * opens MessageDetailActivity with its title and content.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.MessageAdapter;
import com.n22.android_jiadian.entity.AppNews;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.MessageService;
import com.n22.android_jiadian.util.TLUtil;
import com.n22.android_jiadian.view.QQListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 * 
 */
public class MessageActivity extends BaseActivity {

	private QQListView listView;
	private MessageAdapter adapter;
	/**
	 * Holds exactly the items shown, so list view positions index straight into it for clicks and
	 * deletes.
	 */
	private List<AppNews> list = new ArrayList<AppNews>();
	/**
	 * Local store of deleted message ids, written on delete and read by filter.
	 */
	private MessageService messageService;
	private ImageButton zh_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initView();
		messageService = new MessageService(this);
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying on each resume refreshes the list after returning from the detail screen.
		query();
	}

	public void initView() {
		listView = (QQListView) findViewById(R.id.listview);
		zh_btn_back = (ImageButton) findViewById(R.id.zh_btn_back);

	}

	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(MessageActivity.this, MessageDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", list.get(position).getTitle());
				bundle.putString("content", list.get(position).getContent());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		listView.setDelButtonClickListener(new QQListView.DelButtonClickListener() {
			@Override
			public void clickHappend(int position) {
				// The id is recorded before removal, so the next query's filter drops it; the
				// adapter is then rebuilt on the shortened list.
				messageService.insert(list.get(position).getId());
				list.remove(position);
				adapter = new MessageAdapter(MessageActivity.this, list);
				listView.setAdapter(adapter);
			}

		});

		zh_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void query() {
		Map<String, Object> map = new HashMap<String, Object>();
		HttpUtil.sendHttp(MessageActivity.this, handler, "", map, "getAppNewsList");
	}

	/**
	 * Removes stored ids in place and returns the same list object. Stepping i back after a
	 * removal rechecks the element that shifted into that slot. For example, with [a, b, c] and a
	 * and b stored, a is removed at i=0 and i becomes -1. Then b is checked at 0 and removed, and
	 * c is kept.
	 */
	public List<AppNews> filter(List<AppNews>list){
		List<String>lists=messageService.query();
		for(int i=0;i<list.size();i++){
			String id=list.get(i).getId();
			if(lists.contains(id)){
				list.remove(i);
				i=i-1;	
			}
		}
		return list;
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other what value is ignored without a message.
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					// An empty "data" string leaves the current adapter untouched.
					if (!"".equals(json.getString("data"))) {
						list = JSON.parseArray(json.getString("data"), AppNews.class);
						// filter mutates the list it is given, so the field list and the adapter's
						// items stay the same object with matching positions.
						List<AppNews>lists=filter(list);
						adapter = new MessageAdapter(MessageActivity.this, lists);
						listView.setAdapter(adapter);
					}
				} else {
					String errorMsg = json.getString("message");
					if (errorMsg == null || errorMsg.equals("")) {
						errorMsg = "查询消息失败！";
					}
					TLUtil.showToast(MessageActivity.this, errorMsg);
				}
			}
		};
	};
}

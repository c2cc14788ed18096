/*
 * Fetches reasons for the parent id in the "PARENT_ID" extra, shows one row per reason plus a
 * final "其他" row for free text, and returns the chosen text. The handler parses the reply into
 * reson_list and calls createReson, which inflates the rows. A row click stores the chosen
 * reason's list index as the tag of resonLay, and getStr later reads that tag together with the
 * edit text to build the answer. On finishing, the result goes both to the static
 * ChoiceReasonListener and into the "result" extra with result code 1.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.ResonAdapter;
import com.n22.android_jiadian.entity.Reson;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceResonActivity extends BaseActivity implements
		View.OnClickListener, ResonAdapter.strListener {
	private EditText reson_et;
	private LinearLayout resonLay;
	private String parent_id;
	private String id = "";
	/**
	 * Row tags hold indices into this list as it was passed to createReson.
	 */
	private List<Reson> reson_list = new ArrayList<Reson>();// 存储原因列表
	private List<String> list = new ArrayList<String>();
	private ScrollView scrollView;

	public static interface ChoiceReasonListener {
		void setBuilder(StringBuilder builder);
	}

	public static ChoiceReasonListener choiceReasonListener;

	/* 原因选择监听器 */
	public static void setChoiceReasonListener(
			ChoiceReasonListener choiceReason) {
		choiceReasonListener = choiceReason;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_reson);
		parent_id = this.getIntent().getStringExtra("PARENT_ID");
		initView();
		getData();
	}

	public void getData() {
		getReson();
	}

	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.reson_finish).setOnClickListener(this);
		reson_et = (EditText) findViewById(R.id.reson_et);
		resonLay = (LinearLayout) findViewById(R.id.reson_lay);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.reson_finish:
			StringBuilder r = getStr();
			// isNull returns true when the text is not empty, so this branch runs once a listed
			// reason or some typed text is present.
			if (isNull(r)) {
				if (choiceReasonListener != null) {
					choiceReasonListener.setBuilder(r);
				}
				Intent intent = new Intent();
				// 把返回数据存入Intent
				intent.putExtra("result", r.toString());
				// 设置返回数据
				ChoiceResonActivity.this.setResult(1, intent);
				finish();
			} else {
				TLUtil.showToast(this, "请选择或者填写报修原因！");
			}

			break;
		}
	}

	public void getReson() {
		// The url comes from a string resource; the parent id is sent as "commentRemark_id" in a
		// JSON string under the "json" key.
		String url = this.getResources().getString(R.string.dialog_reson_list);
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("commentRemark_id", parent_id);
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(ChoiceResonActivity.this, handler, url, map,
				"getCommentReasonList");
	}

	@Override
	public void addStr(String str) {
		// Clearing first means list holds at most one string.
		list.clear();
		list.add(str);
	}

	@Override
	public void deleteStr(int pos) {
		list.clear();
	}

	/**
	 * @return 获取选中原因的字符串
	 */
	public StringBuilder getStr() {
		StringBuilder sb = new StringBuilder();
		// A value of -1 means no listed reason is chosen, either because no row was tapped or
		// because "其他" was tapped. Example: after a tap on a row tagged 2, the tag is 2, so
		// reson_list.get(2)'s name is appended; click already cleared the edit text, so the result
		// is that name alone.
		int index = -1;
		if (resonLay.getTag() != null) {
			index = Integer.valueOf(resonLay.getTag().toString());
		}
		if (index != -1) {
			sb.append(reson_list.get(index).getReasonName());
		}
		String reason = reson_et.getText().toString().trim();
		if (reason != null && !"".equals(reason)) {
			sb.append(reason);
		}
		return sb;
	}

	public boolean isNull(StringBuilder b) {
		if (b != null && !b.toString().equals("")) {
			return true;
		}
		return false;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1000000) {
				// Replies with any other what value are dropped without a message.
				return;
			}
			try {
				JSONObject json = (JSONObject) msg.obj;
				String jsonObjectInfo = json.getString("data");
				int status = json.getIntValue("status");
				if (status == 1) {
					if (!"".equals(json.getString("data"))) {
						reson_list = JSON.parseArray(json.getString("data"),
								Reson.class);
					}
					// Runs even when data is empty, which leaves only the "其他" row to pick.
					createReson(reson_list);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};

	public void createReson(List<Reson> resons) {
		for (int i = 0; resons != null && i < resons.size(); i++) {
			// Server rows named "其他" are skipped; one fixed "其他" row is added after the loop
			// instead.
			if ("其他".equals(resons.get(i).getReasonName())) {// 去掉其他
				continue;
			}
			LinearLayout reson = (LinearLayout) this.getLayoutInflater()
					.inflate(R.layout.reson_item, null);
			TextView reson_tv = (TextView) reson.findViewById(R.id.reson_tv);
			CheckBox reson_rb = (CheckBox) reson
					.findViewById(R.id.reson_radioButton1);
			Reson rs = resons.get(i);
			reson_tv.setText(rs.getReasonName());
			// Tags hold i, the position in resons, not the child index, so a skipped row does not
			// shift the indices that getStr uses.
			reson.setTag(Integer.valueOf(i));
			reson_rb.setTag(Integer.valueOf(i));
			reson.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click(v);
				}
			});
			resonLay.addView(reson);
		}
		LinearLayout reson = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.reson_item, null);
		TextView reson_tv = (TextView) reson.findViewById(R.id.reson_tv);
		CheckBox reson_rb = (CheckBox) reson
				.findViewById(R.id.reson_radioButton1);
		reson_tv.setText("其他");
		reson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks only the tapped row, then sets the tag to -1 after the loop so getStr
				// uses only the typed text, and shows the text input.
				int count = resonLay.getChildCount();
				for (int j = 0; j < count; j++) {
					View view = resonLay.getChildAt(j);
					CheckBox reson_rb1 = (CheckBox) view
							.findViewById(R.id.reson_radioButton1);
					if (v == view) {// 如果选中是其他，把其他之外的reason设置为没选中转台
						reson_rb1.setChecked(true);
						resonLay.setTag(Integer.valueOf(j));
					} else {
						reson_rb1.setChecked(false);
					}
				}
				// 选中“其他”时不对应列表中的原因，只使用输入框内容
				resonLay.setTag(Integer.valueOf(-1));
				findViewById(R.id.reson_et_lay).setVisibility(View.VISIBLE);
			}
		});
		resonLay.addView(reson);
		// The scroll area is shown only after the rows have been added.
		findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
	}

	/**
	 * Checks the tapped row's box, unchecks all others, and copies that row's tag to resonLay. It
	 * also hides and clears the text input, so a listed reason is returned on its own.
	 */
	public void click(View v) {
		int count = resonLay.getChildCount();
		for (int j = 0; j < count; j++) {
			View view = resonLay.getChildAt(j);
			CheckBox reson_rb1 = (CheckBox) view
					.findViewById(R.id.reson_radioButton1);
			if (v == view) {
				reson_rb1.setChecked(true);
				// 条目的tag保存其在原因列表中的下标
				resonLay.setTag(view.getTag());
			} else {
				reson_rb1.setChecked(false);
			}
		}
		findViewById(R.id.reson_et_lay).setVisibility(View.GONE);
		reson_et.setText("");
	}
}

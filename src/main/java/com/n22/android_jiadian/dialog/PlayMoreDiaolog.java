/*
 * A dialog anchored to the bottom of the screen that shows a list of option strings. Row clicks
 * are passed to the caller's listener, and the dialog stays open until the caller dismisses it.
 */
package com.n22.android_jiadian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 底部弹出的选项列表（如 "从相册选择/拍照"），点击行把位置交给监听器，由调用方关闭
 */
public class PlayMoreDiaolog extends Dialog {

	private ListView mListView;
	private ArrayAdapter<String> mAdapter;

	public PlayMoreDiaolog(Context context, List<String> mTitles) {
		super(context);
		// Must run before setContentView below, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created without items so the titles can be added and later replaced through clear and
		// addAll.
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		mAdapter.addAll(mTitles);
		mListView = new ListView(context);
		mListView.setAdapter(mAdapter);
		setContentView(mListView);
		getWindow().setGravity(Gravity.BOTTOM);
		// Full width, with the height sized to the number of rows.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The clear and addAll calls each notify the list, so new titles show without recreating the
	 * dialog.
	 */
	public void setmTitles(List<String> mTitles) {
		mAdapter.clear();
		mAdapter.addAll(mTitles);
	}

	/**
	 * The listener receives the clicked position, which matches the title's index in the list.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}

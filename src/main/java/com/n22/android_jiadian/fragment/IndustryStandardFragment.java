/*
 * Lists industry-standard titles from the hygf string array, pairing each title by index with a
 * content array resource. Tapping a row opens IndustryContentActivity with that resource id.
 * sreachQuestList filters by substring and swaps only the adapter's data, leaving the full list
 * field intact so later searches still cover every title.
 */
package com.n22.android_jiadian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.IndustryContentActivity;

import java.util.ArrayList;
import java.util.List;

public class IndustryStandardFragment extends QuestListBaseFragment implements
		OnItemClickListener {

	private String[] titles;
	private List<Model> list;
	/**
	 * Paired by position with the hygf titles. hygf must have no more entries than this array, or
	 * initList indexes past its end.
	 */
	private int[] resIds = { R.array.glbf, R.array.jdazfwgf, R.array.xfzqy,
			R.array.xxf, R.array.swbzdyj, R.array.zzgwd, R.array.swbguanlibanfa,
			R.array.pbds, R.array.jdfwzx,R.array.zhrmghg};
	private ListViewAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The platform list_content layout supplies the ListView under android.R.id.list.
		View rootView = inflater.inflate(android.R.layout.list_content,
				container, false);
		ListView listview = (ListView) rootView.findViewById(android.R.id.list);
		listview.setOnItemClickListener(this);

		initList();
		mAdapter = new ListViewAdapter(list);
		listview.setAdapter(mAdapter);

		return rootView;
	}
	
	public void initList() {
		titles = getResources().getStringArray(R.array.hygf);
		list = new ArrayList<Model>();
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Model m = new Model();
				m.text = titles[i];
				m.resId = resIds[i];
				list.add(m);
			}
		}
	}
	
	/**
	 * Holds the currently displayed rows, which setData can replace with a filtered subset without
	 * touching the fragment's full list.
	 */
	class ListViewAdapter extends BaseAdapter {

		private List<Model> list;

		public ListViewAdapter(List<Model> list) {
			this.list = list;
	}
	public void setData(List<Model> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.question_list_item, null);

			ViewHolder holder = new ViewHolder();

			holder.mTextView1 = (TextView) convertView
					.findViewById(R.id.que_index);
			holder.mTextView2 = (TextView) convertView
					.findViewById(R.id.que_title);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Numbering follows the displayed position, so filtered results renumber from Q1.
		holder.mTextView1.setText("Q" + (position + 1));
		holder.mTextView2.setText(list.get(position).text);
		
		return convertView;
	}
}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			 Intent intent = new Intent(getActivity(), IndustryContentActivity.class);
			 // Reads from the adapter rather than the full list so that, after a search, the
			 // tapped position maps to the filtered row.
			 Model m = (Model) mAdapter.getItem(position);
			 int resId = m.resId;
			 if (resId != -1) {
				 intent.putExtra("res_id", m.resId);
				 startActivity(intent);
			 }else {
				 Toast.makeText(getActivity(), "暂无内容，请稍候", Toast.LENGTH_SHORT).show();
			}
	}


	@Override
	public void sreachQuestList(String key) {
		List<Model> queryList = new ArrayList<Model>();
		if (list != null) {
			int size = list.size();
			for (int i=0; i<size; i++) {
				Model m = list.get(i);
				if (m != null && m.text != null && m.text.contains(key)) {	
						queryList.add(list.get(i));
				}
			}
		}
		mAdapter.setData(queryList);
		if (queryList.isEmpty()) {
			Toast.makeText(getActivity(), "没有信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One row: the title text and the array resource passed on as "res_id".
	 */
	class Model {
		public String text;
		public int resId;

	}
	
	/**
	 * Caches the two row TextViews in the view's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView mTextView1;
		public TextView mTextView2;

	}
	
}

/*
 * Lists the questions of one menu entry, selected by menu.om_id, in a ListView inside a
 * SwipeRefreshLayout. When the view is created it requests the list with type "1" and an empty
 * search key. sreachQuestList sends the same request with type "2" and the caller's key, and both
 * replies go to one handler that swaps the adapter's list. A pull-to-refresh only forwards to the
 * base class's onRefreshListener, and tapping a row opens QuestionActivity with the Question
 * passed as an extra.
 */
package com.n22.android_jiadian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.QuestionActivity;
import com.n22.android_jiadian.entity.QDoctorMenu;
import com.n22.android_jiadian.entity.Question;
import com.n22.android_jiadian.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QuestionListFragment extends QuestListBaseFragment implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;

	private ListViewAdpater adapter ;
	
	private QDoctorMenu menu;
	
	
	/**
	 * menu must be non-null, because both requests read its om_id.
	 */
	public QuestionListFragment(QDoctorMenu menu){
		this.menu = menu;
	}
  
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.question_layout, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlayout);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orgin, R.color.dan_blue,
				R.color.qian_blue, R.color.red);
		
		mSwipeRefreshLayout.setOnRefreshListener(this);
		adapter = new ListViewAdpater();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// The request comes after setAdapter, because the handler writes into adapter.
		getQuestionList();
        return rootView;
    }
    public void getQuestionList() {
		String str = "正在加载问题列表...";
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject json = new JSONObject();
		json.put("type", "1");
		json.put("om_id", menu.om_id);
		json.put("searchKey", "");
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(getActivity(), handler, str, map, "getQdoctoList");
		
	}
    
    /**
     * For code 1000000 with status "1", non-empty data is parsed and replaces the adapter's list.
     * Empty data clears the list and shows the server's message, and any other status shows a
     * failure toast. Exceptions thrown inside the try block are caught and shown as the same
     * failure toast.
     */
    Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				try {

					if ("1".equals(json.getString("status"))) {
					List<Question> questionList;
						if (!"".equals(json.getString("data"))) {
							questionList = JSONObject.parseArray(
									json.getString("data"), Question.class);
							
							// A null parse result keeps the current list; the spinner still stops.
							if (questionList == null) {
								break;
							}
						}else{
							questionList = new  ArrayList<Question>();
							Toast.makeText(getActivity(),
									json.getString("message"), Toast.LENGTH_SHORT)
									.show();
						}
						adapter.setQuestionList(questionList);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), "获取问题列表失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "获取问题列表失败！",
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}
			// Also runs after the early break for a null parse result, so the spinner stops in
			// every case.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}; 
   
    @Override
    public void onRefresh() {
    	 if(onRefreshListener!=null)
    		 onRefreshListener.onRefresh();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Question  que = (Question) adapter.getItem(position);
		Intent intent = new Intent(getActivity(),QuestionActivity.class);
		// This putExtra overload only accepts a Question that is Serializable or Parcelable.
		intent.putExtra("question", que);
		startActivity(intent);
	}

	@Override
	public void sreachQuestList(String filtString) {
	
			String str = "正在加载问题列表...";
			Map<String, String> map = new HashMap<String, String>();
			
			JSONObject json = new JSONObject();
			json.put("type", "2");
			json.put("searchKey", filtString);
			json.put("om_id", menu.om_id);
			map.put("json", json.toJSONString());
			HttpUtil.sendHttp(getActivity(), handler, str, map, "getQdoctoList");
		
	}
		
	/**
	 * Caches a row's two TextViews, so getView skips findViewById when a row view is reused.
	 */
	static class ViewHolder {
		public TextView mTextView1;
		public TextView mTextView2;
	}
	
    class ListViewAdpater extends BaseAdapter {
    	
    	/**
    	 * Starts empty, so getCount is 0 before the first reply. setQuestionList stores the
    	 * reference it is given, and the caller must then call notifyDataSetChanged.
    	 */
    	private List<Question> questionList = new ArrayList<Question>();
    	
   
		public int getCount() {
			 
			return  questionList.size();
		     
		}
		public List<Question> getQuestionList() {
			return questionList;
		}
		public void setQuestionList(List<Question> questionList) {
			this.questionList = questionList;
		}
		public Object getItem(int position) {
			return questionList.get(position);
		}

		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ((LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.question_list_item, null);

				ViewHolder viewHolder = new ViewHolder();

				viewHolder.mTextView1 = (TextView) convertView
						.findViewById(R.id.que_index);
				viewHolder.mTextView2 = (TextView) convertView
						.findViewById(R.id.que_title);
				convertView.setTag(viewHolder);
			}

			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			Question  que = (Question) getItem(position);
				// Numbering starts at 1: position 0 shows "Q1".
				viewHolder.mTextView1.setText("Q"+(position+1));
				viewHolder.mTextView2.setText(que.om_questionContents);

			return convertView;
		}
	}
}

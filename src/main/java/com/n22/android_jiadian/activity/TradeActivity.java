/*
 * Shows the account's available balance and a paged list of transactions. Pull-to-refresh resets
 * page to 0, and the first load is started from onCreate. Scrolling near the end or tapping the
 * footer requests the next page. getTradeDetail sends "getTransactionDetail" with the row offset
 * and sets loadingNextPage. The handler clears the flag, replaces or appends to tradDetailsList,
 * advances page and picks the footer state. loadingNextPage is the shared guard that stops a
 * second request while one is pending.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.Trade_ListView_Adapter;
import com.n22.android_jiadian.entity.TradeDetails;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易管理 最新消费记录
 */
public class TradeActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listview;
	private Trade_ListView_Adapter adapter;
	private TextView avalible_Blance_Tv;
	private ImageButton mBtn_back;
	private RelativeLayout mFooterViewLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.avtivity_trade);
		super.onCreate(savedInstanceState);
		// initView must come before initListener, because the listeners attach to listview and
		// mFooterViewLoading, which initView creates.
		initView();
		initListener();
		listview.toRefreshing();
	}
	
	private List<TradeDetails> tradDetailsList = new ArrayList<TradeDetails>();
	/**
	 * True from the moment a request is sent until the handler processes its reply, success or
	 * failure.
	 */
	private boolean loadingNextPage = false;
	/**
	 * Estimated total, not a server count: one more than the rows loaded while the last page came
	 * back full.
	 */
	private int totalCount = 0;//总条数
	private int pageSize = 10;//每页10条
	/**
	 * Number of pages already loaded; 0 means the next reply replaces the list instead of
	 * appending to it.
	 */
	private int page = 0;
	private enum FooterView { MORE, LOADING, NO_CONNECTION,HIDE_ALL,NO_DATA }
	
	public void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(TradeActivity.this,OrderDetailsActivity.class);
				intent.putExtra("ORDER_CODE", tradDetailsList.get(position).getTradingid());
				startActivity(intent);
			}
		});
		//下拉刷新
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh during a pending load is ignored, so page is not reset under an
				// in-flight request.
				if (!loadingNextPage) {
					page = 0;
					getTradeDetail();
				}
			}
		});
		// 点击刷新
		mFooterViewLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// A footer tap retries after NO_CONNECTION or loads more after MORE; the
					// LOADING state makes the footer unclickable.
					if (!loadingNextPage) {
						showFooterView(FooterView.LOADING);
						getTradeDetail();
					}
				} catch (Exception e) {
					Toast.makeText(TradeActivity.this, "请勿频繁点击",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
		// 上拉加载
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The threshold is 5 rows before the end, or 1 for short lists. Example: with
					// 20 items the threshold is 15, so the load fires once the last visible
					// position passes 15; with 4 items the threshold is 3. getCount here includes
					// the footer row.
					int actualLastVisiblePosition = view.getCount();
					if (actualLastVisiblePosition > 5) {
						actualLastVisiblePosition = actualLastVisiblePosition - 5;
					} else { 
						actualLastVisiblePosition = actualLastVisiblePosition - 1;
					}
					if (view.getLastVisiblePosition() > actualLastVisiblePosition) {
						// Same test as moreDataAvailable: a next page is requested only while
						// fewer rows are loaded than totalCount.
						if (page * pageSize < totalCount) {
							if (!loadingNextPage) {
								showFooterView(FooterView.LOADING);
								getTradeDetail();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Forwards scroll events to the list's own onScroll, which this listener would
				// otherwise replace.
				listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
	}
	
	/**
	 * 显示footerView
	 * @param footerView
	 */
	private void showFooterView(FooterView footerView) {
		// Each state sets the text, the spinner's visibility and whether the footer is clickable;
		// only LOADING is unclickable, which prevents a double request.
		listview.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if (footerView == FooterView.MORE) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		} else if (footerView == FooterView.LOADING) {
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		} else if (footerView == FooterView.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		}else if(footerView==FooterView.NO_DATA){//为空时
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		}else if (footerView == FooterView.HIDE_ALL) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			// HIDE_ALL also hides the whole footer, not just its children.
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Expands the ListView to the full height of its rows by measuring each row unconstrained. It
	 * sums the row heights plus one divider between each pair of rows: for 3 rows of 100px and 2px
	 * dividers, that is 300 + 2*2 = 304. Because a footer was added, getAdapter returns the
	 * wrapping adapter, so the footer is counted as a row.
	 */
	private void setListViewHeight(ListView listView) {  
		ListAdapter listAdapter =listView.getAdapter();   
	    if (listAdapter == null) {  
	        // pre-condition  
	        return;  
	    }  
	    int totalHeight = 0;  
	    int len =listAdapter.getCount();
	    for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目          
	        View listItem =listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight +=listItem.getMeasuredHeight(); // 统计所有子项的总高度       
	    }  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight +(listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		// listView.getDividerHeight()获取子项间分隔符占用的高度       
		  
		// params.height最后得到整个ListView完整显示需要的高度   
		listView.setLayoutParams(params);  
	} 
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			try {
				if (what == 1000000) {
					JSONObject json = (JSONObject) msg.obj;
					// The balance is refreshed on every successful reply, including next-page
					// loads.
					avalible_Blance_Tv.setText(json.getString("avaliblebalance"));
					loadingNextPage = false;
					listview.onRefreshComplete();
					// Page 0 means a refresh, so the old rows are dropped before the new ones are
					// added.
					if (page == 0) {
						tradDetailsList.clear();
					}
					if (!"".equals(json.getString("data"))) {// 如果数据不为空
						List<TradeDetails> list = JSON.parseArray(
								json.getString("data"), TradeDetails.class);
						tradDetailsList.addAll(list);
						// A full page suggests more rows may exist. Example: the first reply has
						// 10 rows, so totalCount is 11 and page becomes 1; 10 < 11, so MORE is
						// shown. If the next reply has 4 rows, totalCount becomes 14 and page 2,
						// and 20 < 14 is false, so the footer hides.
						if (list.size() == pageSize) {
							totalCount = tradDetailsList.size() + 1;
						} else {
							totalCount = tradDetailsList.size();
						}
						page = page + 1;
						if (moreDataAvailable()) {
							showFooterView(FooterView.MORE);
						} else {
							showFooterView(FooterView.HIDE_ALL);
						}
					} else {// 如果数据为空
						// An empty "data" leaves page and totalCount unchanged and hides the
						// footer.
						showFooterView(FooterView.HIDE_ALL);
					}
					adapter.putData(tradDetailsList);
					adapter.notifyDataSetChanged();
					setListViewHeight(listview);
				} else {
					// 网络失败：结束刷新，底部改为可点击重新载入
					loadingNextPage = false;
					listview.onRefreshComplete();
					showFooterView(FooterView.NO_CONNECTION);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

	};
	/**
	 * 是否有更多数据
	 * @return
	 */
	private boolean moreDataAvailable() {
		return page * pageSize < totalCount;
	}
	
	/**
	 * 获取交易信息
	 */
	public void getTradeDetail() {
		String str = getResources().getString(R.string.dialog_get_order_list);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("userId", userInfo.getUser_id());
		// The "page" field carries a row offset, not a page number: page 2 sends 20.
		json.put("page", page*pageSize);
		json.put("pagesize", pageSize);
		map.put("json", json.toJSONString());
		// Set before sending, so refresh, scroll and footer taps are all ignored until the handler
		// clears it.
		loadingNextPage = true;
		HttpUtil.sendHttp(this, handler, str, map, "getTransactionDetail");
	}

	@Override
	public void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.jy_listview);
		avalible_Blance_Tv = (TextView) findViewById(R.id.jy_tv_cost);
		// Inflated with no parent and added as a footer before setAdapter, the order older Android
		// versions require for footers.
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_list_view_loading, null);
		listview.addFooterView(mFooterViewLoading);
		// The footer stays hidden until the first reply decides its state.
		showFooterView(FooterView.HIDE_ALL);
		adapter = new Trade_ListView_Adapter(this);
		listview.setAdapter(adapter);
		mBtn_back = (ImageButton) findViewById(R.id.jy_btn_back);
		mBtn_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jy_btn_back:
			finish();
			break;
		}

	}
}

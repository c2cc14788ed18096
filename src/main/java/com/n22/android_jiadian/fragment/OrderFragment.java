/*
 * One status page of the order list: a ListView inside a SwipeRefreshLayout, showing the list
 * given to the constructor or later to putData. Tapping a row opens a detail activity chosen by
 * the order's type name. A pull-to-refresh fetches nothing here; it calls the registered
 * OnRefreshOrderListener, and the host sends data back through putData or ends the spinner through
 * stopRefreshing. getOrder and its handler make up a separate paging path that appends pages to
 * orderList and keeps page and totalCount.
 */
package com.n22.android_jiadian.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.BaseActivity;
import com.n22.android_jiadian.activity.HomemakingOrderDetailsActivity;
import com.n22.android_jiadian.activity.OrderDetailsActivity;
import com.n22.android_jiadian.adapter.MyOrder_ListView_Adapter;
import com.n22.android_jiadian.entity.DecodingUtils;
import com.n22.android_jiadian.entity.Order;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预定记录界面
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout refLayout;
    private ListView  listview;
    private MyOrder_ListView_Adapter mAdapter;
    // 订单列表
 	private List<Order> orderList  =  new ArrayList<Order>();
 	
 	// 是否正在加载下一页数据
 	private boolean loadingNextPage = false;
 	// 总数据数目
 	private int totalCount = 0;
 	// 每页数据条数
 	private int pageSize = 10;
 	// 当前页码
 	private int page = 0;
 	

    DecodingUtils mDecode;
    ListView mLv;
    
    private OnRefreshOrderListener onRefreshOrderListener;

	/**
	 * Keeps the reference it is given, not a copy; the host passes a new list built by filterList.
	 */
	public OrderFragment(List<Order> orderList){
		this.orderList = orderList;
		
		
	}
    
    
	public OnRefreshOrderListener getOnRefreshOrderListener() {
		return onRefreshOrderListener;
	}


	public void setOnRefreshOrderListener(
			OnRefreshOrderListener onRefreshOrderListener) {
		this.onRefreshOrderListener = onRefreshOrderListener;
	}


	@Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
        View layout = View.inflate(getActivity(), R.layout.fragment_order, null);
       
        // 实例化控件
        initView(layout);
        // 设置监听
        initListener();
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row position indexes orderList directly. putData keeps orderList and the
				// adapter's data as the same list, so the two line up.
				Order order = orderList.get(position);
				
				Class<?> toactivity = OrderDetailsActivity.class;
				// Orders whose type name is "家政服务" go to HomemakingOrderDetailsActivity and all
				// others to OrderDetailsActivity. getTypename() must not return null.
				if(order.getTypename().equals("家政服务")){
					toactivity = HomemakingOrderDetailsActivity.class;
				}
				

				Intent intent = new Intent(getActivity(), toactivity);
				intent.putExtra("ORDER_ID", order.getOrderId());
				intent.putExtra("ORDER_CODE", order.getOrdercode());
				intent.putExtra("TYPE", order.getTypename());
				// The cast assumes the host activity is a BaseActivity. That activity's
				// three-argument startActivity is used when the activity exists; otherwise the
				// fragment's own startActivity is used.
				BaseActivity baseactivity = (BaseActivity)getActivity();
				if(baseactivity != null){
					baseactivity.startActivity(intent, true,true);
				}else{
					startActivity(intent);
				}
				
			}
		});
        // Shows the constructor's list right away, because the adapter only exists once the view
        // has been created.
        mAdapter.putData(orderList);
		mAdapter.notifyDataSetChanged();
        return layout;
    }

    @Override
	public void onResume() {
		
		super.onResume();
		
	}


	/**
     * 初始化控件
     */
    private void initView(View layout) {
        listview =  (ListView) layout.findViewById(R.id.dd_listview);
        mAdapter  =  new MyOrder_ListView_Adapter(getActivity());
        listview.setAdapter(mAdapter);
        refLayout = (SwipeRefreshLayout) layout.findViewById(R.id.ref_layout);
        refLayout.setColorSchemeResources(R.color.orgin, R.color.dan_blue,
				R.color.qian_blue, R.color.red);
        refLayout.setOnRefreshListener(this);
        
    }
    
    /**
     * 设置监听
     */
    public void initListener() {

    	listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			private int totalItemCount;
			private int visibleItemCount;
			private int firstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Stores the current scroll window in the listener's fields and logs it.
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCount;
				System.out.println(firstVisibleItem+"   "+visibleItemCount+"   "+totalItemCount);
			}
		});

    }
  /**
   * True while the offset page*pageSize is below totalCount. For example, page 2 with totalCount
   * 21 gives 20 < 21, so it returns true.
   */
  private boolean moreDataAvailable() {

		return (page * pageSize) < totalCount;
	}
  /**
   * Sends the same request as the host's getOrder, but reads the dialog text from the string
   * resources.
   */
  public synchronized void getOrder() {
		TLUtil.printLog(page*pageSize);
		String str = getResources().getString(R.string.dialog_get_order_list);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();

		json.put("userId", LoginUtil.getLoginInfo().getUser_id());
		json.put("page", page*pageSize);
		json.put("pagesize", 10);
		
		map.put("json", json.toJSONString());
		System.out.println(json);
		HttpUtil.sendHttp(getActivity(), handler, str, map, "getOrderList");
	}
	@SuppressLint("HandlerLeak")
	private  Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 1000000:
				
				JSONObject json = (JSONObject) msg.obj;
				
				// Page 0 means a fresh load, so the old rows are cleared before the reply is
				// checked, even if the reply then fails.
				if(page ==0){
					orderList.clear();
				}
				
				if ("1".equals(json.getString("status"))) {

					if (!"".equals(json.getString("data"))) {
						

						List<Order> temp = JSON.parseArray(json.getString("data"),
								Order.class);
						// An empty page sets isLast and leaves page and totalCount unchanged.
						if (temp == null||temp.size()==0) {
							isLast = true;
							Toast.makeText(getActivity(), "已到最后一页", Toast.LENGTH_SHORT).show();
							
						} else {
							orderList.addAll(temp);
							// A full page of 10 sets totalCount one past the loaded size, so
							// moreDataAvailable stays true. For example, 20 loaded with page 2
							// gives totalCount 21. A short page of 4 after that gives 24 with page
							// 3, and 30 < 24 is false.
							if(temp.size()==pageSize){
								totalCount = orderList.size()+1;
							}else{
								totalCount = orderList.size();
							}
							page++;
							mAdapter.putData(orderList);
							mAdapter.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// Runs for every message code, so the spinner always stops.
			refLayout.setRefreshing(false);
		}};

		private boolean isLast = false;


	/**
	 * Uses mAdapter and refLayout, so it may only be called after onCreateView has run. The host
	 * only calls it on pages it finds in the FragmentManager.
	 */
	public void  putData(List<Order> list){
		orderList = list;
		mAdapter.putData(orderList);
		refLayout.setRefreshing(false);
	}
		
		public void stopRefreshing(){
			refLayout.setRefreshing(false);
		}
		
  @Override
  public void onRefresh() {
	  // If no listener is set, the spinner stays on until putData or stopRefreshing is called.
	  if(onRefreshOrderListener!=null){
		  onRefreshOrderListener.onRefreshOrder();
	  }
  }

  /**
   * Implemented by the page's owner, which reloads the data and pushes it back into this page.
   */
  public interface OnRefreshOrderListener{
	  public void onRefreshOrder();
  }
	
}

/*
 * Shows the user's orders on a three-page ViewPager, where each page is an OrderFragment that
 * holds the orders of one status group. On creation it builds the views, attaches the pager
 * adapter and requests the whole list through HttpUtil, with the handler as the callback. The
 * handler replaces orderList and pushes a filtered sublist into each page that the FragmentManager
 * already holds. A pull-to-refresh in any page calls back onRefreshOrder, which resets the offset
 * and sends the request again. The footer tabs and the pager follow each other in both directions.
 */
package com.n22.android_jiadian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Order;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;
import com.n22.android_jiadian.view.ProposalFooter;
import com.n22.android_jiadian.view.ProposalTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表，按订单状态分三页显示
 */
public class OrderContralFragment extends BaseFragment implements ProposalFooter.OnTabChangeListener,
		View.OnClickListener, OrderFragment.OnRefreshOrderListener {
	private ViewPager mViewPage;
	private ViewPagerAdapter mAdapter;
	private ProposalFooter menuLayout;
	private ImageButton mIv_back;
	/**
	 * Shared source for all three pages. The handler replaces the whole list on each reply, and
	 * filter1 to filter3 read it whenever a page is created or refreshed. It starts empty, so a
	 * page built before the first reply shows an empty list.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private int totalCount = 0;
	private int pageSize = 10;
	/**
	 * Zero-based page index. The request sends page*pageSize as an offset, so page 0 with pageSize
	 * 10 sends offset 0.
	 */
	private int page = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order_layout, container, false);
		initView(rootView);
		initViewpages();
		setListener();
		// The request is sent only after initViewpages, because the reply handler calls
		// mAdapter.refresh() or mAdapter.stopRefresh().
		getOrder();
		return rootView;	
	}
	/**
	 * Builds {userId, page offset, pagesize 10}, stores it as a string under the key "json" and
	 * posts it as "getOrderList"; HttpUtil delivers the reply to handler. getLoginInfo() must
	 * return non-null, because its result is dereferenced directly.
	 */
	public synchronized void getOrder() {
		TLUtil.printLog(page*pageSize);
		String str = "正在加载订单列表，请稍后。。。";
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();

		json.put("userId", LoginUtil.getLoginInfo().getUser_id());
		// This is an offset, not a page number: page 2 sends 20.
		json.put("page", page*pageSize);
		json.put("pagesize", 10);
		
		map.put("json", json.toJSONString());
		System.out.println(json);

		HttpUtil.sendHttp(getActivity(), handler, str, map, "getOrderList");
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		mIv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Replaces the content of the main container with VipCenterFragment.
				// commitAllowingStateLoss lets the swap happen even after the host state has been
				// saved.
				ft.replace(R.id.main_layoutCotent, new VipCenterFragment());
				ft.commitAllowingStateLoss();
			}
		});
	}
	
	private void initViewpages() {
		// The adapter gets the host's own manager. getFragment finds the pages in that manager by
		// tag, and clean() removes them from it.
		mAdapter = new ViewPagerAdapter(getFragmentManager());
		mViewPage.setAdapter(mAdapter);
		// Highlights the first tab so it matches the pager's starting item, 0.
		menuLayout.setClickIndex(0);
		
		mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	    @Override
	    public void onPageScrollStateChanged(int arg0) {
	        
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {

	    }

	    @Override
	    public void onPageSelected(int arg0) {
	        // Keeps the footer tab in step when the user swipes between pages.
	        menuLayout.setClickIndex(arg0);
	    }
	}
	/**
	 * 初始化布局
	 */
	private void initView(View layout) {

		mIv_back = (ImageButton) layout.findViewById(R.id.dd_iv_back);
		mIv_back.setVisibility(View.INVISIBLE);
		menuLayout = (ProposalFooter) layout.findViewById(R.id.menu_layout);
		menuLayout.setOnTabChangeListener(this);
		
		mViewPage = (ViewPager) layout.findViewById(R.id.cjwt_vp);
	}

	/**
	 * Pager adapter with exactly three pages. It adds helpers that reach the live page fragments
	 * through the tags FragmentPagerAdapter gives them.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;
		
		/**
		 * Gives each live page its current filtered slice of orderList. A page not yet created
		 * gets its data from getItem when it is built.
		 */
		public void refresh(){
			int count = getCount();
			for(int i = 0 ; i < count ; i++){
				Fragment fragment = getFragment(i);
				if(fragment != null && fragment instanceof OrderFragment){
					OrderFragment ofg = (OrderFragment)fragment;
					ofg.putData(filterList(i));
				}
			}
		}
		
		/**
		 * Ends the refresh spinner on every live page. The handler calls this for an empty result
		 * and for any message code other than 1000000.
		 */
		public void stopRefresh(){
			int count = getCount();
			for(int i = 0 ; i < count ; i++){
				Fragment fragment = getFragment(i);
				if(fragment != null && fragment instanceof OrderFragment){
					OrderFragment ofg = (OrderFragment)fragment;
					ofg.stopRefreshing();
				}
			}
		}

		

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}
		/**
		 * Removes all live pages in one transaction, so a later lookup by tag will not find old
		 * pages.
		 */
		public void clean(){
			int count = getCount();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for(int i = 0 ; i < count ; i++){
				Fragment fragment = getFragment(i);
				if(fragment != null){
					ft.remove(fragment);
				}
			}
			ft.commitAllowingStateLoss();
		}

		@Override
		public Fragment getItem(int i) {
			// A new page receives the slice filtered at creation time; later data arrives through
			// refresh(). The host registers itself as the listener, so a swipe-to-refresh on any
			// page reloads the shared list.
			OrderFragment fragment = new OrderFragment(filterList(i));
			fragment.setOnRefreshOrderListener(OrderContralFragment.this);
			return fragment;
		}
		public Fragment getFragment(int i){
			// getItemId returns the position by default. For a pager whose view id is X, page 1 is
			// therefore tagged "android:switcher:X:1".
			long itemId = getItemId(i);
			String  name = fragmentName(mViewPage.getId(), itemId);
			Fragment fragment = fragmentManager.findFragmentByTag(name);
			return fragment;
		}
		
		/**
		 * Must match the tag format the support FragmentPagerAdapter gives its fragments; if it
		 * differs, getFragment returns null and refresh skips the page.
		 */
		public String fragmentName(int viewId, long id) {
	        return "android:switcher:" + viewId + ":" + id;
	    }

		@Override
		public int getCount() {

			return 3;
		}
		
		@Override
		public void destroyItem(View container, int position ,Object object) {
			// After the superclass detaches the page, it is also removed. A page that leaves the
			// offscreen range is then rebuilt by getItem, with freshly filtered data, when it
			// comes back.
			super.destroyItem(container, position, object);
			if(object instanceof Fragment){
				fragmentManager.beginTransaction().remove((Fragment)object).commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Any exception from clean() is printed and swallowed, so the detach still completes.
		try {
			if (mAdapter != null)
				mAdapter.clean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onTabChange(int index, ProposalTab tab) {
		mViewPage.setCurrentItem(index);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dd_iv_back:
			
			break;

		default:
			break;
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1000000:
				JSONObject json = (JSONObject) msg.obj;

				if ("1".equals(json.getString("status"))) {
					if (!"".equals(json.getString("data"))) {

						// Replaces the list instead of appending, so each reply is treated as the
						// complete set shown on all three pages.
						orderList = JSON.parseArray(json.getString("data"), Order.class);
						if (orderList != null && orderList.size() != 0) {
							mAdapter.refresh();
						} else {
							Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
							// An empty result leaves each page's old list in place and only stops
							// the spinners.
							mAdapter.stopRefresh();
						}
					} else {
						Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				// Any message code other than 1000000 only ends the spinners.
				mAdapter.stopRefresh();
				break;
			}
		}
	};
	
	/**
	 * Maps a page index to a status group: 0 to status 1, 1 to status 2, and 2 to status 3 or
	 * higher. Any other index returns null.
	 */
	public  List<Order> filterList(int type){
		
		List<Order> reList = null;
		
		
		
		switch (type) {
		case 0:
			reList = filter1();
			
			break;
		case 1:
			reList = filter2();
			break;
		case 2:
			reList = filter3();
			break;
		default:
			reList = null;
			break;
		}
		
		
		return reList;
	}
	/**
	 * Each filter returns a new list, which is empty when orderList is null, and keeps the
	 * server's order. For example, statuses [1,3,2,4] give [1] here, [2] in filter2 and [3,4] in
	 * filter3.
	 */
	public List<Order> filter1(){
		List<Order> tempList = new ArrayList<Order>();
		if(orderList!=null){
			int size = orderList.size();
			for(int i = 0 ; i < size ; i++){
				Order w = orderList.get(i);
				if(w.orderstatus==1){
					tempList.add(w);
				}
			}
			return tempList;
		}else{
			return tempList;
		}
	}
	public List<Order> filter2(){
		List<Order> tempList = new ArrayList<Order>();
		if(orderList!=null){
			int size = orderList.size();
			for(int i = 0 ; i < size ; i++){
				Order w = orderList.get(i);
				if(w.orderstatus==2){
					tempList.add(w);
				}
			}
			return tempList;
		}else{
			return tempList;
		}
	}
	public List<Order> filter3(){
		List<Order> tempList = new ArrayList<Order>();
		if(orderList!=null){
			int size = orderList.size();
			for(int i = 0 ; i < size ; i++){
				Order w = orderList.get(i);
				// Status 3 and every higher status share the third page. A status of 0 or below
				// appears on no page.
				if(w.orderstatus>=3){
					tempList.add(w);
				}
			}
			return tempList;
		}else{
			return tempList;
		}
	}
	/**
	 * Parses a string made only of ASCII digits; null, empty, signed or spaced input gives 0. A
	 * digit string beyond the int range makes parseInt throw NumberFormatException.
	 */
	public int string2Integer(String str) {

		if (str != null && str.matches("^[0-9]+$")) {
			return Integer.parseInt(str);
		} else {
			return 0;
		}

	}
	@Override
	public void onRefreshOrder() {
		// Goes back to offset 0 before reloading, so the refresh starts from the beginning of the
		// list.
		page = 0;
		getOrder();
	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

}

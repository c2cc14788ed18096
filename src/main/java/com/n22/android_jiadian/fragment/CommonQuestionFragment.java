/*
 * Shows a common-questions screen whose tabs and pages come from a menu list fetched from the
 * server when the view is created. The reply reaches the handler, which builds one tab per menu
 * entry, hands the list to the pager adapter and reveals the content area; until then the adapter
 * has no pages. Each page is a QuestionListFragment for its menu entry, cached by position, and
 * tab taps and page swipes move each other. The search label sends the trimmed search text to the
 * current page's fragment, and a refresh from that fragment repeats the search.
 */
package com.n22.android_jiadian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.ApplianceQDoctorActivity;
import com.n22.android_jiadian.entity.QDoctorMenu;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.view.ProposalFooter;
import com.n22.android_jiadian.view.ProposalTab;
import com.n22.android_jiadian.view.ProposalTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题
 * 
 */
public class CommonQuestionFragment extends BaseFragment implements
		ProposalFooter.OnTabChangeListener, View.OnClickListener,QuestListBaseFragment.OnRefreshListener {

	View mLayout;
	ApplianceQDoctorActivity mContext;
	private ViewPagerAdapter mAdapter;
	private EditText mEditText;
	private TextView mTextView;
	private ProposalFooter menuLayout;// 菜单layout
	private ViewPager mViewPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires an ApplianceQDoctorActivity host; the cast fails otherwise.
		mContext = (ApplianceQDoctorActivity) this.getActivity();
		mLayout = inflater
				.inflate(R.layout.fragment_common_question, container, false);
		initView(mLayout);
		initViewpages();
		setListener();
		getQDMenuList();
		return mLayout;
	}

	public void getQDMenuList() {
		String str = "正在加载菜单...";
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		// The request carries one form field, json, holding an empty JSON object, sent with the
		// loading text above and the call name getQdoctoMenu.
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(getActivity(), handler, str, map, "getQdoctoMenu");
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only messages whose what is 1000000 are handled, and only while the fragment still has
			// its view (the screen may have closed before the reply); any other message is ignored.
			if (msg.what == 1000000 && getView() != null) {
				JSONObject json = (JSONObject) msg.obj;
				System.out.println(json.toJSONString());
				// A status of "1" means the data field holds the menu array; any other status only
				// shows a failure toast. A null parsed list adds no tabs and leaves the content
				// hidden.
				String status = json.getString("status");
				if ("1".equals(status)) {
					List<QDoctorMenu> list = JSONObject.parseArray(json
							.getString("data"), QDoctorMenu.class);
					if (list != null) {
						int size = list.size();
						ProposalTabLayout tab = null;
						for (int i = 0; i < size; i++) {
							tab = createTab(list.get(i));
							// Tabs get zero width and share the row by weight, the first with 3
							// and the rest with 2: with three menus the widths are 3/7, 2/7 and
							// 2/7.
							int weight = 2;
							if (i == 0) {
								weight = 3;
							}
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.MATCH_PARENT, weight);
							menuLayout.addTab(tab, lp);
						}
						// getCount reads this list, so notifyDataSetChanged is needed for the
						// pager to create the new pages.
						mAdapter.setMenuList(list);
						mAdapter.notifyDataSetChanged();
						menuLayout.setClickIndex(0);
						// The content area becomes visible only after a successful load.
						getView().findViewById(R.id.content).setVisibility(
								View.VISIBLE);
					}
				} else {
					Toast.makeText(getActivity(), "获取Q博士菜单失败！", Toast.LENGTH_SHORT).show();
				}

			}
		};
	};

	/**
	 * The menu name becomes the title and the menu id is kept as the view's tag.
	 */
	public ProposalTabLayout createTab(QDoctorMenu menu) {
		// 设置菜单
		ProposalTabLayout tab = new ProposalTabLayout(getActivity());
		tab.setTabBackgroundSelected(getResources().getColor(
				R.color.qian_blue));
		tab.setTabBackgroundUnselected(getResources().getColor(
				R.color.qian_blue));
		tab.setTitle(menu.om_name);
		tab.setTag(menu.om_id);
		tab.setTabTellLineColorSelected(getResources().getColor(
				R.color.dan_blue));
		tab.setTabTellLineColorUnselected(getResources().getColor(
				R.color.under_gray));
		tab.setTabTitleColorSelected(getResources()
				.getColor(R.color.shen_huise));
		tab.setTabTitleColorUnselected(getResources()
				.getColor(R.color.shen_huise));
		tab.setTabTitleTextSize(DipUtil.dip2px(getActivity(), 16));
		tab.setCutLineWidth(1);
		tab.setTellLineHeight(4);
		return tab;

	}

	private void setListener() {
		mTextView.setOnClickListener(this);
	}

	private void initViewpages() {
		mAdapter = new ViewPagerAdapter(getFragmentManager());
		mViewPage.setAdapter(mAdapter);
		mViewPage.setCurrentItem(0);
		mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initView(View layout) {
		menuLayout = (ProposalFooter) layout.findViewById(R.id.menu_layout);
		menuLayout.setOnTabChangeListener(this);
		mViewPage = (ViewPager) layout.findViewById(R.id.cjwt_vp);
		mEditText = (EditText) layout.findViewById(R.id.search_et);
		mTextView = (TextView) layout.findViewById(R.id.search_tv);
	}

	public class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getItem fills this map so getFragment can later reach a page's fragment for a search; a
		 * position whose fragment was never created gives null.
		 */
		private Map<Integer, QuestListBaseFragment> fragmentList = new HashMap<Integer, QuestListBaseFragment>();
		private List<QDoctorMenu> menuList = new ArrayList<QDoctorMenu>();

		public List<QDoctorMenu> getMenuList() {
			return menuList;
		}

		public void setMenuList(List<QDoctorMenu> menuList) {
			this.menuList = menuList;
		}

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			QuestListBaseFragment fragment = fragmentList.get(position);
			if (fragment == null) {
				// Positions stay within menuList because the pager only asks for positions below
				// getCount.
				fragment = new QuestionListFragment(menuList.get(position));
				fragment.setOnRefreshListener(CommonQuestionFragment.this);
				fragmentList.put(position, fragment);
			}
			return fragment;
		}

		public QuestListBaseFragment getFragment(int index) {
			return fragmentList.get(index);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}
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
			// Keeps the selected tab in step with a swiped page; onTabChange does the reverse.
			menuLayout.setClickIndex(arg0);
		}
	}

	@Override
	public void onTabChange(int position, ProposalTab tab) {
		mViewPage.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv:
			int currIndex = mViewPage.getCurrentItem();
			// Null when this page's fragment has not been created yet, in which case the tap does
			// nothing.
			QuestListBaseFragment fragment = mAdapter.getFragment(currIndex);
			if (fragment != null) {
				fragment.sreachQuestList(mEditText.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh repeats the search with the current text of the box on the current page.
		onClick(mTextView);
	}
}

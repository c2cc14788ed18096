/*
 * Hosts four tab pages under one footer menu and switches between them by adding each page once
 * and then only hiding and showing it. The footer reports the chosen tab through onTabChange,
 * which builds one fragment transaction per switch. The `added` flags and the `fragments` array
 * share the same index as the tab. The search button reads the text box and passes it to the page
 * at index 2.
 */
package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.fragment.ChargingStandardFragment;
import com.n22.android_jiadian.fragment.CommonQuestionFragment;
import com.n22.android_jiadian.fragment.IndustryStandardFragment;
import com.n22.android_jiadian.fragment.MessageFragment;
import com.n22.android_jiadian.fragment.QuestListBaseFragment;
import com.n22.android_jiadian.view.ProposalFooter;
import com.n22.android_jiadian.view.ProposalTab;

/**
 * Q博士：常见问题、收费标准、行业规范、消息四个标签页。切换标签时只隐藏/显示页面，
 * 常见问题页里的问题列表因此一直保留。行业规范页上方有搜索栏。
 */
public class ApplianceQDoctorActivity extends BaseActivity implements ProposalFooter.OnTabChangeListener {

	/**
	 * The array position is the tab index passed to onTabChange. The search handler relies on
	 * index 2, so reordering the array changes which page receives searches.
	 */
	private Fragment[] fragments = { new CommonQuestionFragment(), new ChargingStandardFragment(),
			new IndustryStandardFragment(), new MessageFragment() };
	/**
	 * Marks which pages are already in the container. A page is added once and after that only
	 * hidden or shown.
	 */
	private boolean[] added = new boolean[fragments.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_q_doctor);
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.qd_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.qd_search_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Surrounding spaces are removed before the key is passed on. The cast on the next
				// line requires the page at index 2 to be a QuestListBaseFragment.
				String key = ((EditText) findViewById(R.id.qd_search_et)).getText().toString().trim();
				((QuestListBaseFragment) fragments[2]).sreachQuestList(key);
			}
		});
		ProposalFooter menu = (ProposalFooter) findViewById(R.id.qd_menu);
		menu.setOnTabChangeListener(this);
		menu.setClickIndex(0);
	}

	@Override
	public void onTabChange(int index, ProposalTab tab) {
		// 行业规范页的搜索栏只在该页显示
		findViewById(R.id.qd_search).setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Example: the first switch from tab 0 to tab 2 adds page 2 and hides page 0. Pages 1 and
		// 3 are skipped because they were never added. Switching back to 0 then shows 0 and hides
		// 2.
		for (int i = 0; i < fragments.length; i++) {
			if (i == index && !added[i]) {
				ft.add(R.id.qd_content, fragments[i]);
				added[i] = true;
			} else if (i == index) {
				ft.show(fragments[i]);
			} else if (added[i]) {
				ft.hide(fragments[i]);
			}
		}
		// All adds, shows and hides apply together, so two pages never appear at once.
		ft.commit();
	}
}

/*
 * Base class for the app's fragments, holding the current user and an update hook that subclasses
 * may override.
 */
package com.n22.android_jiadian.fragment;

import android.support.v4.app.Fragment;

import com.n22.android_jiadian.entity.UserInfo;

/**
 * 各页面 Fragment 的基类
 */
public class BaseFragment extends Fragment {

	/**
	 * Not set here. Subclasses are responsible for filling it.
	 */
	protected UserInfo userInfo;

	/**
	 * 检查版本后刷新页面，默认不做事
	 */
	public void update() {
	}
}

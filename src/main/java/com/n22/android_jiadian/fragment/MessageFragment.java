/*
 * Shows the static fragment_message layout and keeps only a reference to its host activity.
 */
package com.n22.android_jiadian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.ApplianceQDoctorActivity;

public class MessageFragment extends BaseFragment {
	ApplianceQDoctorActivity mContex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast requires the host to be ApplianceQDoctorActivity.
		mContex = (ApplianceQDoctorActivity) getActivity();

		View layout = View.inflate(mContex, R.layout.fragment_message, null);

		return layout;
	}

}

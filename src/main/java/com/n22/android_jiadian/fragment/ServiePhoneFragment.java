/*
 * Shows the customer-service phone screen: onCreateView inflates the layout, finds the call button
 * and attaches its listener, which opens the system dialer with a fixed tel: number filled in.
 */
package com.n22.android_jiadian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.MainActivity;

/**
 * 客服电话
 *
 */
public class ServiePhoneFragment extends BaseFragment {
	
	MainActivity mContext;
	Button mBtn_call;//拨号按钮
	LinearLayout mLl_Phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is MainActivity; any other host throws ClassCastException
		// here.
		mContext = (MainActivity) getActivity();
		 View view = inflater.inflate(R.layout.fragment_service_phone, null);
		 // initView must run before setListener, because the listener is attached to mBtn_call,
		 // which stays null until initView finds it.
		 initView(view);
		 setListener();
		return view;	
	}
    private void setListener() {

        mBtn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 	                   
            	                   Intent intent_call = new Intent();
            	                   // ACTION_DIAL only opens the dialer with the number filled in;
            	                   // the user still has to press call.
            	                   intent_call.setAction(Intent.ACTION_DIAL); // 匹配的意图对象
            	                   intent_call.setData(Uri.parse("tel:900000"));// 打开拨号界面
            	                   startActivity(intent_call);
            }
        });
    }
	    private void initView(View view) {       
	        mBtn_call = (Button) view.findViewById(R.id.kf_phone);
	        
	    }
}

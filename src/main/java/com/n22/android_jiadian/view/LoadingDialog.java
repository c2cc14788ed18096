/*
 * Shows a loading dialog the user cannot dismiss: onCreate inflates dialog_layout as the whole
 * content and resizes the window to a fixed 100 by 100 dp square, converted to pixels through
 * DipUtil.
 */
package com.n22.android_jiadian.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DipUtil;

public class LoadingDialog extends Dialog{
	
	public LoadingDialog(Context context) {
		super(context, R.style.alertThrem);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不可取消Dialog
		setCancelable(false);
		// 调用LayoutInflater来实例化一个刚创建好的对话框布局
		LayoutInflater infalter = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = infalter.inflate(R.layout.dialog_layout, null);
		// 将布局加入Dialog
		setContentView(v);
		// The size is set after setContentView, and the changed attributes only take effect once
		// they are passed back through setAttributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 调整大小
		params.height = DipUtil.dip2px(getContext(), 100);
		params.width = DipUtil.dip2px(getContext(), 100);
		getWindow().setAttributes(params);

	}
}

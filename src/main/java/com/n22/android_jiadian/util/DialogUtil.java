/*
 * Keeps at most one loading dialog open in a static field. Each show first closes the previous
 * one.
 */
package com.n22.android_jiadian.util;

import android.content.Context;

import com.n22.android_jiadian.view.LoadingDialog;

/**
 * 全局唯一的加载框（view/LoadingDialog，不显示文字）
 */
public class DialogUtil {

	private static LoadingDialog dialog;

	/**
	 * msg is not shown.
	 */
	public static void show(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new LoadingDialog(context);
		dialog.show();
		// LoadingDialog 在 onCreate 中设为不可取消，show 之后再按参数设置
		dialog.setCancelable(cancelable);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so the next show starts fresh.
		dialog = null;
	}
}

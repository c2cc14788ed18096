/*
 * Shows an exit confirmation as a DialogFragment: newInstance records the caller's callback,
 * onCreateDialog builds a styled dialog from a layout and wires its exit and cancel buttons, and
 * each button dismisses the dialog before reporting the choice. The callback is a static field, so
 * every instance uses whichever listener was set last.
 */
package com.n22.android_jiadian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.n22.android_jiadian.R;

/**
 * 退出提示
 */
public class ExitDialog extends DialogFragment {
	/**
	 * Assigned in onCreateDialog and dismissed by both button listeners.
	 */
	Dialog dialog;
	private Context context;

	public ExitDialog() {
	}

	public ExitDialog(Context context) {
		this.context = context;
	}

	public static DialogClickListener mListener;

	public interface DialogClickListener {
		void doMakesureClick();

		void doCancelClick();
	}

	public static ExitDialog newInstance(Context context, DialogClickListener l) {
		ExitDialog frag = new ExitDialog(context);
		mListener = l;
		return frag;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.exit_dialog);
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_exit, null, false);
		// Inflating with a null parent yields no layout params, so wrap-content ones are set here.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.findViewById(R.id.exit).setOnClickListener(new ExitListener());
		view.findViewById(R.id.cancle)
				.setOnClickListener(new CancelListener());
		dialog.setContentView(view);
		return dialog;
	}

	private class ExitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// A null listener is allowed; the dialog still closes.
			if (mListener != null) {
				mListener.doMakesureClick();
			}
		}

	}

	private class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if (mListener != null) {
				mListener.doCancelClick();
			}
		}

	}

}

/*
 * Dialog base that ignores show, dismiss and cancel when the owning activity is null or finishing,
 * and turns its own dismiss events into the overridable onRespDismiss hook.
 */
package com.framework.util.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bl.lqdlm.R;
import com.framework.util.ui.activity.BaseActivity;

public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
	public BaseActivity context = null;
	
	public BaseDialog(BaseActivity context) {
		super(context, R.style.dialog_style);
		this.context = context;
		// Registering itself is what drives onRespDismiss; setting another dismiss listener would
		// bypass that hook.
		setOnDismissListener(this);
	}
	
	@Override
	public void cancel() {
		if (context != null && !context.isFinishing()) {
			super.cancel();
		}
	}
	
	/**
	 * dismiss dialog
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		if (context != null && !context.isFinishing()) {
			super.dismiss();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		onRespDismiss();
	}
	
	public void onRespDismiss() {

	}

	@Override
	public void show() {
		if (context != null && !context.isFinishing()) {
			super.show();
		}
	}
}

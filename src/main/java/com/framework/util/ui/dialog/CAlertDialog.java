/*
 * Wraps an AlertDialog built in the main constructor, which adds the message and each button only
 * when its text is non-empty. The shorter constructors chain into it, filling in icon -1, no
 * positive button and cancelable true. Button taps call onRespNegative or onRespPositive and then
 * dismiss, and a cancel reaches onRespCancel only when the dialog is cancelable. show and close
 * act only when the context is an Activity that is not finishing.
 */
package com.framework.util.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class CAlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private AlertDialog.Builder alertDialogBuilder = null;
	private AlertDialog alertDialog = null;
	private Context context = null;
	
	public CAlertDialog(Context context, int icon, String title, String msg, String negativeBtn, String positiveBtn, boolean cancelable) {
		this.context = context;
		alertDialogBuilder = new AlertDialog.Builder(context);
		// An icon of 0 or less, including the -1 from the shorter constructors, means no icon.
		if (icon > 0) {
			alertDialogBuilder.setIcon(icon);
		}
		// A null title becomes an empty string.
		alertDialogBuilder.setTitle(title == null ? "" : title);
		if (!TextUtils.isEmpty(msg)) {
			alertDialogBuilder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(negativeBtn)) {
			alertDialogBuilder.setNegativeButton(negativeBtn, this);
		}
		if (!TextUtils.isEmpty(positiveBtn)) {
			alertDialogBuilder.setPositiveButton(positiveBtn, this);
		}
		alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(cancelable);
		if (cancelable) {
			alertDialog.setOnCancelListener(this);
		}
	}
	
	public CAlertDialog(Context context, String title, String msg, String negativeBtn) {
		this(context, -1, title, msg, negativeBtn);
	}
	
	public CAlertDialog(Context context, int icon, String title, String msg, String negativeBtn) {
		this(context, icon, title, msg, negativeBtn, null);
	}
	
	public CAlertDialog(Context context, String title, String msg, String negativeBtn, String positiveBtn) {
		this(context, -1, title, msg, negativeBtn, positiveBtn);
	}
	
	public CAlertDialog(Context context, int icon, String title, String msg, String negativeBtn, String positiveBtn) {
		this(context, icon, title, msg, negativeBtn, positiveBtn, true);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			onRespNegative();
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			onRespPositive();
		}
		// The dialog is dismissed after the hook runs, for both buttons.
		dialog.dismiss();
	}
	
	public void onRespNegative() {
		
	}
	
	public void onRespPositive() {
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		onRespCancel();
	}
	
	public void show() {
		try {
			// A context that is not an Activity never shows the dialog, and exceptions thrown by
			// show are swallowed.
			if (context instanceof Activity && !((Activity) context).isFinishing() && alertDialog != null) {
				alertDialog.show();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 关闭对话框
	 */
	public void close() {
		if (alertDialog != null && context instanceof Activity && !((Activity) context).isFinishing()) {
			alertDialog.dismiss();
			// After close the dialog reference is null, so later show or close calls do nothing; a
			// new instance is needed.
			alertDialog = null;
		}
	}
	
	public void onRespCancel() {
		
	}
}

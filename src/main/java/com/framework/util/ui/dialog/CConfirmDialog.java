/*
 * AlertDialog.Builder preset with a message, positive and negative buttons and no cancelling, with
 * both buttons routed to doResponse; the caller still creates and shows the dialog.
 */
package com.framework.util.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框
 * 
 */
public abstract class CConfirmDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	public CConfirmDialog(Context context, int confirmMsg, int yes, int no) {
		super(context);
		super.setMessage(confirmMsg);
		super.setCancelable(false);
		super.setPositiveButton(yes, this);
		super.setNegativeButton(no, this);
	}
	
	public CConfirmDialog(Context context, String confirmMsg, int yes, int no) {
		super(context);
		super.setMessage(confirmMsg);
		super.setCancelable(false);
		super.setPositiveButton(yes, this);
		super.setNegativeButton(no, this);
	}
	
	/**
	 * 实现此接口进行返回
	 * @param result
	 */
	public abstract void doResponse(int result);
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), passed on
		// unchanged.
		doResponse(which);
	}
}

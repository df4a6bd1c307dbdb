/*
 * Shows a centred modal dialog with a title and either a message or a caller-supplied content
 * view. It has an OK button and an optional Cancel button. Each button passes the dialog's reqCode
 * with WHAT_OK or WHAT_CANCEL to an ICallback and then dismisses the dialog. Only the constructors
 * that take a title call initViews to build the views and wire the buttons. The button-text
 * setters depend on that having happened.
 */
package com.bl.module.self.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.DPUtil;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	
	/**
	 * Passed as the second callback argument so the receiver can tell which button was pressed.
	 */
	public static final int WHAT_OK = 1;
	public static final int WHAT_CANCEL = 2;
	
	private View rootView = null;
	private TextView titleTv = null;
	private TextView msgTv = null;
	private Button positiveBtn = null;
	private Button negativeBtn = null;
	private LinearLayout contentLayout = null;
	private View contentView = null;
	// 是否只显示确定按钮
	private boolean isJustShowOKBtn = false;
	
	private Context context = null;
	/**
	 * Returned unchanged as the first callback argument, so one ICallback can serve several
	 * dialogs.
	 */
	private int reqCode;
	private ICallback callback = null;
	private String title;
	private String msg;
	
	/**
	 * This constructor and the cancelable one do not call initViews, so no layout, buttons or
	 * listeners are set up.
	 */
	public ConfirmDialog(Context context) {
		super(context);
	}
	
	/**
	 * 构型器
	 * @param context
	 * @param title
	 * @param reqCode
	 * @param callback:点击确认或是取消后回调，并且把回调类型传递过来，用WHAT_OK表示确定，WHAT_CANCEL表示取消
	 * @param contentView:自定义窗体
	 * @param isJustShowOKBtn:是否只显示确定按钮
	 */
	@SuppressLint("InflateParams")
	public ConfirmDialog(Context context, String title, int reqCode,
			ICallback callback, View contentView, boolean isJustShowOKBtn) {
		// With a custom content view, msg stays null and the view replaces the content area in
		// initViews.
		super(context, R.style.select_role_dialog_style);
		this.context = context;
		this.title = title;
		this.reqCode = reqCode;
		this.callback = callback;
		this.contentView = contentView;
		this.isJustShowOKBtn = isJustShowOKBtn;
		initViews();
	}

	/**
	 * 构型器
	 * @param context
	 * @param title
	 * @param msg
	 * @param reqCode
	 * @param callback:点击确认或是取消后回调，并且把回调类型传递过来，用WHAT_OK表示确定，WHAT_CANCEL表示取消
	 * @param isJustShowOKBtn:是否只显示确定按钮
	 */
	@SuppressLint("InflateParams")
	public ConfirmDialog(Context context, String title, String msg, int reqCode,
			ICallback callback, boolean isJustShowOKBtn) {
		super(context, R.style.select_role_dialog_style);
		this.context = context;
		this.title = title;
		this.msg = msg;
		this.reqCode = reqCode;
		this.callback = callback;
		this.isJustShowOKBtn = isJustShowOKBtn;
		initViews();
	}
	
	public ConfirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * 构型器
	 * @param context
	 * @param title
	 * @param msg
	 * @param reqCode
	 * @param callback:点击确认或是取消后回调，并且把回调类型传递过来，用WHAT_OK表示确定，WHAT_CANCEL表示取消
	 */
	@SuppressLint("InflateParams")
	public ConfirmDialog(Context context, String title, String msg,
			int reqCode, ICallback callback) {
		// Delegates with isJustShowOKBtn set to false, so both buttons are shown.
		this(context, title, msg, reqCode, callback, false);
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
		// The layout is inflated without a parent and becomes the whole dialog content.
		setContentView(rootView);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width is fixed at 300 dp converted to pixels for the device density, and the height
		// wraps the content.
		lp.width = DPUtil.dip2px(context, 300);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setGravity(Gravity.CENTER);
		this.getWindow().setAttributes(lp);
		
		contentLayout = (LinearLayout) rootView.findViewById(R.id.confirmdialog_content);
		positiveBtn = (Button) rootView.findViewById(R.id.positive_btn);
		negativeBtn = (Button) rootView.findViewById(R.id.negative_btn);
		titleTv = (TextView) rootView.findViewById(R.id.confirmdialog_title);
		msgTv = (TextView) rootView.findViewById(R.id.confirmdialog_msg);
		
		titleTv.setText(StringUtil.filterString(title));
		msgTv.setText(StringUtil.filterString(msg));
		if (isJustShowOKBtn) {
			negativeBtn.setVisibility(View.GONE);
		}
		// Everything the layout placed in the content container is removed before the custom view
		// is added at full width.
		if (contentView != null) {
			contentLayout.removeAllViews();
			LinearLayout.LayoutParams cententLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(contentView, cententLp);
		}
		registerListener();
	}
	
	/**
	 * Needs positiveBtn, which exists only after a constructor that calls initViews.
	 */
	public void setOkText(String text) {
		positiveBtn.setText(text);
	}
	
	public void setCacnelText(String text) {
		negativeBtn.setText(text);
	}
	
	private void registerListener() {
		positiveBtn.setOnClickListener(this);
		negativeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, and the dialog closes even when no callback was given.
		if (v == positiveBtn) {
			if (callback != null) {
				callback.callback(reqCode, WHAT_OK);
			}
			dismiss();
		} else if (v == negativeBtn) {
			if (callback != null) {
				callback.callback(reqCode, WHAT_CANCEL);
			}
			dismiss();
		}
	}
}

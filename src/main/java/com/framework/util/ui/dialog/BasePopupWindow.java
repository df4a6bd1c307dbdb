/*
 * Wraps a full-screen, focusable PopupWindow. A subclass builds its content view and passes it to
 * setContentView, which places it in a semi-transparent root layout sized by getMaxWidth and
 * getMaxHeight. Tapping that root area dismisses the window, and every dismissal reports to the
 * callback.
 */
package com.framework.util.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bl.lqdlm.R;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
	public PopupWindow popupWindow = null;
	public BaseActivity context = null;
	public ICallback callback = null;
	private LinearLayout rootView = null;
	
	public BasePopupWindow(BaseActivity context, ICallback callback) {
		this.context = context;
		this.callback = callback;
		initial();
	}
	
	private void initial() {
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Being focusable with outside touch enabled lets taps outside close the window, which
		// also fires onDismiss.
		popupWindow.setOnDismissListener(this);
	}
	
	public void setBackground(int bg) {
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(bg));
	}
	
	private boolean checkMax(int max) {
		// Accepts positive pixel sizes or the FILL_PARENT (-1) and WRAP_CONTENT (-2) constants; 0
		// or other negatives fall back to filling the width and wrapping the height.
		return max > 0 || max == ViewGroup.LayoutParams.FILL_PARENT || max == ViewGroup.LayoutParams.WRAP_CONTENT ? true : false;
	}
	
	public abstract int getMaxHeight();
	
	public abstract int getMaxWidth();
	
	public abstract View initUI();
	
	public void setContentView(View view) {
		if (popupWindow != null) {
			rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_popupwindow, null);
			int width = LinearLayout.LayoutParams.FILL_PARENT;
			int height = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (checkMax(getMaxHeight())) {
				height = getMaxHeight();
			}
			if (checkMax(getMaxWidth())) {
				width = getMaxWidth();
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			rootView.addView(view, lp);
			// The clickable root receives taps on the dimmed area around the content and routes
			// them to onClick, which dismisses.
			rootView.setClickable(true);
			rootView.setOnClickListener(this);
			// The base_popupwindow layout must define a background; alpha 150 out of 255 dims it
			// partially.
			rootView.getBackground().setAlpha(150); // 0~255透明度值
			popupWindow.setContentView(rootView);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == rootView) {
			dismiss();
		}
	}
	
	/**
	 * 关闭窗口
	 */
	public void dismiss() {
		if (context != null && !context.isFinishing()) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}
	
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	
	/**
	 * 显示窗口
	 */
	public void show(View parent) {
		// Anchors below parent; setContentView must have been called first, or the window has no
		// content.
		popupWindow.showAsDropDown(parent);
	}
	
	/**
	 * 窗口关闭回调
	 */
	@Override
	public void onDismiss() {
		if (callback != null) {
			// The callback receives the fixed code 80000 on every dismissal, whatever caused it.
			callback.callback(80000);
		}
	}
}

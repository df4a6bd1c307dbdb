/*
 * One app-wide toast, drawn by adding a custom view straight to the WindowManager, with a
 * background thread that hides it after a quiet period. setMessage shows the text, re-adding the
 * view if the text changed or the view is off screen. It also resets a shared tick counter and
 * starts the timer thread if none is running. The thread counts ten-millisecond ticks and, every
 * 300 ticks, posts a cancel message that handleMessage turns into removeView on the handler's
 * thread. startShowToast and dispose stop the thread, so a toast shown by startShowToast stays up
 * until it is removed.
 */
package com.framework.util.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bl.lqdlm.R;

public class CToast implements Handler.Callback {
	private static CToast toast;
	private static final int MSG_CANCEL_TOAST = 1;
	boolean isShowing = false;
	/**
	 * Ticks since the last setMessage. The timer thread increments it and each setMessage resets
	 * it to zero, which pushes back the next auto-hide.
	 */
	volatile int count = 0;
	Context context;
	String currentContent = "";
	public boolean isRun = false;
	/**
	 * Tells whether a timer thread is alive, so setMessage does not start a second one while it
	 * runs. The thread clears it itself on exit.
	 */
	private boolean isThreadRun = false;
	// 显示的可设置的位置 默认底部

	int gravity = Gravity.BOTTOM | Gravity.CENTER;
	int mY = 130; // 默认位置
	int mX = 0;

	WindowManager.LayoutParams params;
	WindowManager windowManager;
	LayoutInflater layoutInflater;
	View toastView;
	TextView messageTextView;
	Handler mHandler;

	private CToast(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The handler binds to the Looper of the thread that creates the instance, and
		// handleMessage runs on that thread.
		mHandler = new Handler(this);
		initToastView();
	}

	/**
	 * Lazily created singleton. The application context of the first caller is kept and used for
	 * every later caller, so no activity is held.
	 */
	public static CToast getInstance(Context context) {
		if (toast == null) {
			toast = new CToast(context.getApplicationContext());
		}
		return toast;
	}

	public static void showToast(Context context, String message) {
		CToast.getInstance(context).setMessage(message);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getString(resId));
	}
	
	public static void disposeToast() {
		if (toast != null) {
			toast.dispose();
		}
	}

	private void initToastView() {
		toastView = layoutInflater.inflate(R.layout.fw_toast, null);
		messageTextView = (TextView) toastView.findViewById(R.id.numberable);
	}

	private WindowManager.LayoutParams getParams() {
		if (params == null) {
			initParams();
		}
		return params;
	}

	private void initParams() {
		params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.y += 20;

		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.format = PixelFormat.TRANSLUCENT;

		params.type = WindowManager.LayoutParams.TYPE_TOAST;

		// An axis gets weight 1, letting the window stretch across it, only under a FILL gravity
		// on that axis. The default BOTTOM|CENTER sets neither weight.
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
			params.horizontalWeight = 1.0f;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
			params.verticalWeight = 1.0f;
		}

		params.y = mY;
		params.x = mX;
		params.gravity = gravity;
		params.windowAnimations = R.style.toast_anim_view;
	}

	public void show(String showContent) {
		// Removing first lets the new text replace a visible toast instead of adding the same view
		// twice.
		cancel();
		if (!isShowing) {
			messageTextView.setText(showContent);
			if (windowManager != null) {
				windowManager.addView(toastView, getParams());
			}
			isShowing = true;
		}
	}

	public void setMessage(String messgeContent) {
		count = 0;
		if (toastView == null) {
			initToastView();
		}
		// The same text while the toast is still visible only resets the countdown, so repeating a
		// message extends it without redrawing.
		if (!currentContent.equals(messgeContent)) {
			currentContent = messgeContent;
			show(messgeContent);
		} else if (!toastView.isShown()) {
			show(messgeContent);
		}
		if (!isThreadRun) {
			startThread();
		}
	}

	private void startThread() {
		isRun = true;
		isThreadRun = true;
		new Thread(new TimeThread())
		.start();
	}

	public void cancel() {
		removeView();
	}

	private void removeView() {
		if (windowManager != null) {
			if (isShowing) {
				windowManager.removeView(toastView);
				isShowing = false;
			}
		}
	}

	public void dispose() {
		isRun = false;
		removeView();
	}

	class TimeThread implements Runnable {

		@Override
		public void run() {
			isThreadRun = true;
			while (isRun) {
				// Each tick is 10 ms, so 300 ticks is about three seconds after the last reset
				// before the toast is removed. The loop keeps re-posting every 300 ticks until
				// dispose clears isRun.
				SystemClock.sleep(10);
				count++;
				if (count % 300 == 0) {
					mHandler.sendEmptyMessage(MSG_CANCEL_TOAST);
				}
			}
			isThreadRun = false;
		}
	}

	public void startShowToast(String showContent) {
		// Disposing stops the timer thread, so this toast is never auto-hidden and stays until
		// cancel or dispose.
		dispose();
		if (!isShowing) {
			messageTextView.setText(showContent);
			if (windowManager != null) {
				windowManager.addView(toastView, getParams());
			}
			isShowing = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_CANCEL_TOAST:
			if (toastView != null && toastView.isShown()) {
				removeView();
			}
			break;
		}
		return false;
	}
}

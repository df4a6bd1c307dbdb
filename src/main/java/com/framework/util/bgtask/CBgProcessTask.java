/*
 * Runs an IBgProcessCallback on an AsyncTask and passes reqCode to each call, so one callback can
 * serve several tasks. Around the work it shows either the caller's custom dialog or a built-in
 * CProgressDialog with the waiting message, and it closes the dialog after onPostExecute.
 * Canceling sets isCanceled, and from then on progress and result callbacks are skipped.
 */
package com.framework.util.bgtask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.framework.util.log.LogUtil;
import com.framework.util.ui.dialog.CProgressDialog;

/**
 * 后台线程处理
 * 
 */
public class CBgProcessTask extends AsyncTask<Object, Object, Object> implements
		DialogInterface.OnCancelListener, IDispose, IPublishCallback {
	private CProgressDialog waitingDialog = null;
	private Dialog customDialog = null;
	private String waitingMsg = null;
	public Context context = null;
	private int reqCode = 0;
	public IBgProcessCallback callback = null;
	private boolean cancelable = true;
	private boolean isShowWaitingDialog = false;
	/**
	 * Set by a dialog cancel and cleared in onPreExecute; while true, onProgressUpdate and
	 * onPostExecute do not reach the callback.
	 */
	private boolean isCanceled = false;

	public CBgProcessTask(Context context, int reqCode, String waitingMsg,
			boolean cancelable, IBgProcessCallback callback,
			Dialog customDialog) {
		super();

		this.context = context;
		this.reqCode = reqCode;
		this.waitingMsg = waitingMsg;
		this.callback = callback;
		this.cancelable = cancelable;
		this.customDialog = customDialog;
		// Do't show waitting dialog if use custom dialog.
		if (customDialog == null && !TextUtils.isEmpty(waitingMsg)) {
			this.isShowWaitingDialog = true;
		} else {
			this.isShowWaitingDialog = false;
		}
		// Creates the built-in dialog up front only when isShowWaitingDialog holds;
		// showWaitingDialog re-creates it after closeWaitingDialog has dropped it.
		initWaitingDialog();
	}

	public CBgProcessTask(Context context, String waitingMsg,
			IBgProcessCallback callback) {
		this(context, 0, waitingMsg, callback);
	}

	public CBgProcessTask(Context context, int reqCode, String waitingMsg,
			IBgProcessCallback callback) {
		this(context, reqCode, waitingMsg, true, callback, null);
	}

	public CBgProcessTask(Context context, int reqCode,
			IBgProcessCallback callback, Dialog customDialog) {
		this(context, reqCode, null, false, callback, customDialog);
	}

	public CBgProcessTask(Context context, IBgProcessCallback callback,
			Dialog customDialog) {
		this(context, 0, null, false, callback, customDialog);
	}

	public void refreshWaitingMsg(String waitingMsg) {
		// The new text is applied only while the built-in dialog is showing; otherwise it is
		// dropped, not stored for later.
		if (customDialog == null && isShowWaitingDialog && waitingDialog != null
				&& waitingDialog.isShowing()) {
			this.waitingMsg = waitingMsg;
			waitingDialog.setMessage(waitingMsg);
		}
	}

	public void showWaitingDialog() {
		try {
			// Dialogs are shown only for an Activity context that is not finishing; any exception
			// from showing is ignored so the task still runs.
			if (context instanceof Activity
					&& !((Activity) context).isFinishing()) {
				if (customDialog != null && !customDialog.isShowing()) {
					customDialog.show();
				} else if (isShowWaitingDialog) {
					initWaitingDialog();
					if (!waitingDialog.isShowing()) {
						waitingDialog.show();
					}
				}
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	public void closeWaitingDialog() {
		// A custom dialog is dismissed but kept; the built-in one is closed and nulled.
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		} else if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.close();
			waitingDialog = null;
		}
	}

	private void initWaitingDialog() {
		if (waitingDialog == null && isShowWaitingDialog) {
			// Canceling the built-in dialog marks the task canceled and tells the callback at
			// once, while the background work keeps running.
			waitingDialog = new CProgressDialog(context, cancelable) {
				@Override
				public void responseCancel() {
					isCanceled = true;
					if (callback != null) {
						callback.onRespCancel(reqCode);
					}
				}
			};
			waitingDialog.setMessage(waitingMsg);
		}
	}

	/**
	 * 通知前台进度
	 * 
	 * @param values
	 */
	@Override
	public final void publish(Object... values) {
		// Public route for callback code to push progress, since AsyncTask.publishProgress is
		// protected; null arrays are ignored.
		if (values != null) {
			publishProgress(values);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {

		// Errors thrown by the callback are logged and become a null result instead of failing the
		// task.
		try {
			if (callback != null) {
				return callback.doInBackground(reqCode, params);
			}
		} catch (Throwable e) {
			if (e != null) {
				LogUtil.e(e.getMessage());
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		isCanceled = false;
		showWaitingDialog();
		if (callback != null) {
			callback.onPreExecute(reqCode);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (callback != null && !isCanceled) {
			callback.onProgressUpdate(reqCode, values);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null && !isCanceled) {
			callback.onPostExecute(reqCode, result);
		}
		// Runs even when the task was canceled and the callback was skipped.
		closeWaitingDialog();

	}

	/**
	 * dialog listener <br>
	 * Invoked when the dialog is canceled; marks the task as canceled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		isCanceled = true;
		if (callback != null) {
			callback.onRespCancel(reqCode);
		}
	}

	/**
	 * if task is canceled
	 * 
	 * @return
	 */
	public final boolean isCanceled() {
		return isCanceled;
	}

	@Override
	public void dispose() {
		closeWaitingDialog();
	}

}

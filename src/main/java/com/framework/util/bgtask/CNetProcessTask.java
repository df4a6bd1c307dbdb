/*
 * Adds network checks to CBgProcessTask. Before the callback runs, it publishes an error code when
 * there is no active network or no root URL. onProgressUpdate turns known codes into a toast and
 * records them. At completion a recorded code replaces the result with an ErrorInfo, so the
 * callback learns of the failure. showTip controls whether any toast appears.
 */
package com.framework.util.bgtask;

import android.app.Dialog;
import android.content.Context;

import com.bl.lqdlm.R;
import com.framework.common.Constants;
import com.framework.common.ViewHelper;
import com.framework.util.DeviceUtil;
import com.framework.util.StringUtil;
import com.framework.util.exception.custom.HttpException;
import com.framework.util.ui.activity.BaseActivity;

/**
 * 网络相关后台线程处理
 * 
 */
public class CNetProcessTask extends CBgProcessTask {
	/**
	 * -1 means no error; set only in onProgressUpdate for codes getException knows, and reset in
	 * onPreExecute.
	 */
	private int errorCode = -1;
	private boolean showTip = true;

	public CNetProcessTask(Context context, int reqCode,
			IBgProcessCallback callback, Dialog customDialog) {
		super(context, reqCode, null, false, callback, customDialog);
	}

	public CNetProcessTask(Context context, int reqCode, String waitingMsg,
			IBgProcessCallback callback) {
		super(context, reqCode, waitingMsg, true, callback, null);
	}

	public CNetProcessTask(Context context, int reqCode, String waitingMsg,
			boolean cancelable, IBgProcessCallback callback,
			Dialog customDialog) {
		super(context, reqCode, waitingMsg, cancelable, callback, customDialog);
	}

	public CNetProcessTask(Context context, IBgProcessCallback callback,
			Dialog customDialog) {
		super(context, 0, null, false, callback, customDialog);
	}

	public CNetProcessTask(Context context, String waitingMsg,
			IBgProcessCallback callback) {
		super(context, 0, waitingMsg, callback);
	}

	/**
	 * set <tt>showTip</tt> whether to show toast , default to true
	 * 
	 * @param showTip
	 */
	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	@Override
	protected void onPreExecute() {
		errorCode = -1;
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object o = null;
		// The network is checked first and the root URL second; the callback runs only when both
		// pass, otherwise o stays null.
		boolean onLine = DeviceUtil.hasActiveNetwork(context);
		if (!onLine) {
			publishProgress(1000002);
		} else {
			String url = Constants.getRootUrl();
			if (StringUtil.isEmpty(url)) {
				publishProgress(1000001);
			} else {
				try {
					o = super.doInBackground(params);
				} catch (Throwable e) {
					// Only an HttpException with a positive status code is published; other
					// throwables leave o null.
					if (e instanceof HttpException) {
						HttpException httpException = (HttpException) e;
						int statusCode = httpException.getStatusCode();
						if (statusCode > 0) {
							publishProgress(statusCode);
						}
					}
				}
			}
		}
		return o;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// A single Integer is read as an error code: e.g. 1000002 maps to the unavailable-network
		// text, so it is recorded and toasted and never reaches the callback; a code with no text,
		// such as a status of 404, goes on to the callback.
		if (values != null && values.length == 1
				&& values[0] instanceof Integer) {
			int code = (Integer) values[0];
			String error = getException(code);
			if (error != null) {
				errorCode = code;
				showToast(error);
				return;
			}
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object o) {
		// A recorded error replaces the result, so the callback receives an ErrorInfo instead of
		// null. A recorded error was already shown in onProgressUpdate; any other ErrorInfo is
		// shown here only when showTip is set.
		if (errorCode > 0) {
			o = new ErrorInfo(errorCode);
		} else if (showTip && o instanceof ErrorInfo) {
			String error = getException(((ErrorInfo) o).getErrorCode());
			if (!StringUtil.isEmpty(error)) {
				ViewHelper.showToast(context, error);
			}
		}
		super.onPostExecute(o);
	}

	/**
	 * 获取对应的异常
	 * 
	 * @param exceptionCode
	 * @return
	 */
	public String getException(int exceptionCode) {
		String msg;
		// Codes 1000003 to 1000006 share one message with the code appended, e.g. 1000004 gives
		// the get-data-failure text plus ":1000004"; unknown codes return null.
		switch (exceptionCode) {
		case 1000001:
			msg = context.getString(R.string.cannot_connect_server);
			break;
		case 1000002:
			msg = context.getString(R.string.unavailable_net_tip);
			break;
		case 1000003:
		case 1000004:
		case 1000005:
		case 1000006: {
			msg = context.getString(R.string.get_data_failure);
			msg += ":" + exceptionCode;
			break;
		}
		default:
			msg = null;
			break;
		}
		return msg;
	}

	public void showToast(int msg) {
		// Needs a positive resource id and a BaseActivity context, then the string form still
		// checks showTip.
		if (msg > 0 && context instanceof BaseActivity) {
			showToast(context.getString(msg));
		}
	}

	public void showToast(String msg) {
		if (showTip && !StringUtil.isEmpty(msg)) {
			if (context instanceof BaseActivity) {
				BaseActivity baseACtivity = (BaseActivity) context;
				ViewHelper.showToast(baseACtivity, msg);
			}
		}
	}

	/**
	 * What the callback receives in place of its own result when a network error was recorded.
	 */
	public static class ErrorInfo {
		private int errorCode = -1;

		public ErrorInfo(int errorCode) {
			super();
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

	}
}

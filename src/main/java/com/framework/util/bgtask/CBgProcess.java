/*
 * Does nothing for every callback and returns null from doInBackground, so a subclass overrides
 * only the IBgProcessCallback steps it needs.
 */
package com.framework.util.bgtask;

/**
 * 后台线程处理接口的空实现
 * 
 */
public class CBgProcess implements IBgProcessCallback {
	@Override
	public Object doInBackground(int reqCode, Object... params) {
		return null;
	}

	@Override
	public void onRespCancel(int reqCode) {

	}

	@Override
	public void onPreExecute(int reqCode) {
		// do nothing
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		// do nothing
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		// do nothing
	}
}

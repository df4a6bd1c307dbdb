package com.framework.util.bgtask;

/**
 * 后台线程处理接口
 * 
 */
public interface IBgProcessCallback {
	/**
	 * 在后台完成的事情
	 * 
	 * @param params
	 * @return
	 */
	public Object doInBackground(int reqCode, Object... params);

	/**
	 * 在UI线程中执行的方面<br>
	 * This method won't be invoked if the task was cancelled
	 * 
	 * @param result
	 */
	public void onPostExecute(int reqCode, Object result);

	/**
	 * 在UI线程中执行的方面<br>
	 * 在UI线程中执行的
	 * 
	 * @param values
	 */
	public void onProgressUpdate(int reqCode, Object... values);

	/**
	 * 在UI线程中执行的方面 <br>
	 * This method is called before the background work starts.
	 */
	public void onPreExecute(int reqCode);

	/**
	 * 在UI线程中执行的方面<br>
	 * 在UI线程中执行的操作如果被取消提示，将会触发这个方法<br>
	 * Called on the UI thread when the waiting dialog is canceled.<br>
	 * if there're any UI operations will be affected by canceling the task,<br>
	 * use this method to handle the situation.
	 */
	public void onRespCancel(int reqCode);
}

/*
 * Fetches the user agreement once in a background task and shows it as HTML in a TextView that
 * fills the screen. A toast reports the server's message, or a generic failure text when no
 * content arrived and the message is empty.
 */
package com.bl.module.splash.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.resp.RespUserProtocol;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

public class UserProtocolActivity extends RootActivity implements IBgProcessCallback{

	private TextView rootView = null;
	
	private CBgProcessTask queryTask = null;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// The view is created and the query started only on the first call.
		if (rootView == null){
			rootView = new TextView(this);
			rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			setTitle("用户协议");
			addLeftBtn(getBackBtnBg());
			
			doQuery();
		}
		return rootView;
	}
	
	private void doQuery(){
		// Blocks a second query while one is running; the field is cleared in onPostExecute or
		// onRespCancel.
		if (queryTask == null){
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), this);
			queryTask.execute();
		}
	}

	@Override
	public void dispose() {
	
	}
	
	@Override
	public Object doInBackground(int reqCode, Object... params) {
		return UserService.getUserProtocol();
	}
	
	@Override
	public void onPreExecute(int reqCode) {

	}
	
	@Override
	public void onProgressUpdate(int currentProgress, Object... obj) {

	}
	
	@Override
	public void onPostExecute(int reqCode, Object obj) {
		String content = null;
		String msg = null;
		if (obj instanceof RespUserProtocol){
			RespUserProtocol resp = (RespUserProtocol)obj;
			if (resp.isSuccess()){
				content = StringUtil.filterString(resp.getUserProtocol());
				msg = "获取用户协议成功";
			}else{
				msg = resp.getMsg();
			}
		}
		
		// On failure the view stays empty. The failure text is used only as the toast message,
		// when the server gave none.
		if (content != null){
			rootView.setText(Html.fromHtml(content));
		}else{
			content = "获取用户协议失败";
			if (StringUtil.isEmpty(msg)){
				msg = content;
			}
		}
		
		if (!StringUtil.isEmpty(msg)){
			ViewHelper.showToast(this, msg);
		}
		// Cleared after every result, so a later doQuery can run.
		queryTask = null;
	}
	
	@Override
	public void onRespCancel(int requestID) {
		queryTask = null;
	}
}

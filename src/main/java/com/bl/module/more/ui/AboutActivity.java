/*
 * Shows the support hotline and two social account names fetched from the server. initBody
 * inflates the layout once and starts one background query, doInBackground calls
 * MoreService.getAboutInfo, and onPostExecute either fills the three text views through refresh or
 * toasts an error. queryTask is non-null while a query runs and is cleared on completion or
 * cancel, so another query can start.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.AboutInfo;
import com.bl.module.service.bean.resp.RespAbout;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

/**
 * 关于
 *
 */

public class AboutActivity extends RootActivity implements IBgProcessCallback {
	
    private View rootView = null;
    private TextView hotlineTV = null;
    private TextView weixinTV = null;
    private TextView weiboTV = null;
    
    //后台任务
    private CBgProcessTask queryTask = null;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		
		// The view is built and the query started only on the first call; later calls return the
		// cached view without querying again.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.more_about, null);
			addLeftBtn(getBackBtnBg());
			setTitle("关于我们");
			
			hotlineTV = (TextView)rootView.findViewById(R.id.about_hotline);
			weixinTV = (TextView)rootView.findViewById(R.id.about_weixinAccount);
			weiboTV = (TextView)rootView.findViewById(R.id.about_weiboaccount);
			
			doQuery();
		}
		
		return rootView;
	}

	@Override
	public void dispose() {
		
	}
	
	private void refresh(AboutInfo info){
		// A null info leaves the text views as the layout defines them.
		if(info != null){
			hotlineTV.setText("客服电话:" + info.getHotline());
			weixinTV.setText(StringUtil.filterString(info.getWeixin()));
			weiboTV.setText(StringUtil.filterString(info.getWeibo()));
		}
	}
	
	private void doQuery(){
		// A query already in flight blocks a second one and shows the wait tip instead.
		if(queryTask == null){
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), this);
			queryTask.execute();
		} else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	@Override
	public Object doInBackground(int taskCode, Object... params) {
		
		return MoreService.getAboutInfo();
	}

	@Override
	public void onPreExecute(int taskCode) {
		
	}

	@Override
	public void onProgressUpdate(int taskCode, Object... values) {
	
	}

	@Override
	public void onPostExecute(int taskCode, Object result) {
		
		boolean isSuccess = false;
		String msg = null;
		if(result instanceof RespAbout ){
			RespAbout resp = (RespAbout)result;
			if(resp.isSuccess() && resp.getAboutInfo() != null){
				isSuccess = true;

				refresh(resp.getAboutInfo());
			} else {
				msg = resp.getMsg();
			}
		}
		
		// One default text covers three failures: a result that is not a RespAbout, a failed reply
		// with no message, and a success reply with null info whose message is empty.
		if(!isSuccess && StringUtil.isEmpty(msg)){
			msg = "获取信息失败";
		}
		
		if(!StringUtil.isEmpty(msg)){
			ViewHelper.showToast(this, msg);
		}
		
		queryTask = null;
	}

	@Override
	public void onRespCancel(int taskCode) {
		
		queryTask = null;
	}

}

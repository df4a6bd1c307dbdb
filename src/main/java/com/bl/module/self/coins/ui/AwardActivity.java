/*
 * Shows the user's prize list. initBody inflates the list once, binds a CBaseAdapter that builds
 * each row with AwardItemView, and starts a background CNetProcessTask. The task calls back into
 * this activity: doInBackground fetches the list from CoinService, and onPostExecute either hands
 * a successful response's data to the adapter or toasts the server's message.
 */
package com.bl.module.self.coins.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.bl.module.service.CoinService;
import com.bl.module.service.bean.AwardResp;
import com.framework.common.ViewHelper;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;

/** 
 * 类名:	AwardActivity <br/> 
 * 包名:　	com.bl.module.self.coins.ui <br/>
 * App名称: lqdlm <br/>
 * Log描述: 奖品. <br/> 
 */
public class AwardActivity extends RootActivity implements IBgProcessCallback{
	
	private View rootView;
	
	private CNetProcessTask task;
	
	private ListView  awardView;
	
	private CBaseAdapter awardAdapter; 
	
	private ArrayList<Award> awardList;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if(null == rootView){
			rootView  = LayoutInflater.from(this).inflate(R.layout.award,null);
			awardView = (ListView) rootView.findViewById(R.id.award_list);
			// awardList is still null at this point, so the real rows arrive only later through
			// changeData in onPostExecute.
			awardAdapter = new CBaseAdapter(this,awardList,AwardItemView.class,awardView);
			addLeftBtn(getBackBtnBg());
			setTitle("奖品");
			task = new CNetProcessTask(this,"奖品查询中...",this);
			task.execute();
		}
		return rootView;
	}

	@Override
	public Object doInBackground(int reqCode, Object... dtObject) {
		return CoinService.awardList(); 
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... dtObject) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		// A null result or one that is not an AwardResp is ignored without any feedback, and the
		// list stays as it was.
		if(null!=result && result instanceof AwardResp){
			AwardResp resp = (AwardResp)result;
			if(resp.isSuccess()){
				awardList = resp.data;
				awardAdapter.changeData(awardList);
			}else{
				ViewHelper.showToast(AwardActivity.this,resp.getMsg());
			}
		}
	}

	@Override
	public void onRespCancel(int reqCode) {
		// Cancels the running fetch and drops the reference; because of the rootView guard in
		// initBody, a new fetch starts only if the view is built again.
		task.cancel(true);
		task = null;
	}
	
}

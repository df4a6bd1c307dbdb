/*
 * Shows the guessing rules as plain white text in a full-screen TextView. The view starts with a
 * placeholder, and the first time the body is built a background network task fetches the rules.
 * On success the placeholder is replaced with the rule text; otherwise a toast shows the server
 * message or a fallback. queryTask is set while a request is running and cleared when it finishes
 * or is cancelled, so it also keeps two requests from overlapping.
 */
package com.bl.module.guess;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.GuessService;
import com.bl.module.service.bean.resp.RespGuessRule;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

/**
 * 竞猜规则界面
 */
public class GuessRuleActivity extends RootActivity implements IBgProcessCallback{
	private TextView rootView = null;
	private CBgProcessTask queryTask = null;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// The null check builds the view and starts the query only once; later calls to initBody
		// return the same view without fetching again.
		if(rootView == null) {
			addLeftBtn(getBackBtnBg());
			setTitle("竞猜规则");
			rootView = new TextView(this);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.setTextSize(15);
			rootView.setTextColor(Color.WHITE);
			int padding = CommonMethod.dip2px(this, 20);
			rootView.setPadding(padding, padding, padding, padding);
			rootView.setText("暂无数据");
			
			doQuery();
		}
		
		return rootView;
	}
	
	private void doQuery() {
		// A non-null task means a request is still running, so a second call only shows the wait
		// tip instead of starting another.
		if(queryTask == null) {
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), this);
			queryTask.execute();
		}else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	@Override
	public Object doInBackground(int requestCode, Object... args) {
		return GuessService.getGuessRule();
	}

	@Override
	public void onPreExecute(int requestCode) {
	}

	@Override
	public void onProgressUpdate(int requestCode, Object... values) {
	}

	@Override
	public void onPostExecute(int requestCode, Object objResult) {
		boolean isSuccess = false;
		String strTip = null;
		String roleContent = null;
		// A result of any other type, including null, leaves strTip null, so the failure branch
		// falls back to the generic message.
		if(objResult instanceof RespGuessRule) {
			RespGuessRule resp = (RespGuessRule)objResult;
			if(resp.isSuccess() && resp.getRuleInfo()!=null) {
				isSuccess = true;
				roleContent = StringUtil.filterString(resp.getRuleInfo().getRule());
			}else {
				strTip = resp.getMsg();
			}
		}
		
		if(isSuccess) {
			rootView.setText(roleContent);
		}else {
			if(StringUtil.isEmpty(strTip)) {
				strTip = "获取数据失败";
			}
		}
		if(!StringUtil.isEmpty(strTip)) {
			ViewHelper.showToast(this, strTip);
		}
		// Clearing the task here lets a later doQuery call start a fresh request.
		queryTask = null;
	}
	
	/**
	 * 活动规则
	 */
	@SuppressWarnings("unused")
	private String justForDemo() {
		return "当比赛打完后，系统将金币数最多的前三百名将获得相关奖品奖励";
	}

	@Override
	public void onRespCancel(int requestCode) {
		queryTask = null;
	}
	
}

/*
 * Shows the match rules text and a sign-up button. On first build the text comes from the value
 * cached in SettingManager. Only when that cache is empty does it start a network task. The task's
 * background step calls TopService.getMatchRole, and its result handler shows the text and writes
 * it back to the cache. The queryTask field allows one query at a time: a request made while one
 * runs only shows a wait toast, and the field is cleared on completion or cancel.
 */
package com.bl.module.match.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.service.TopService;
import com.bl.module.service.bean.resp.RespMatchRole;
import com.framework.common.ViewHelper;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

/**
 * 热门比赛
 */
public class HotMatchActivity extends RootActivity implements IBgProcessCallback {

	private View rootView = null;
	private Button signupBtn = null;
	private TextView roleContentTv = null;
	private CBgProcessTask queryTask = null;

	@Override
	public View initBody(Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = LayoutInflater.from(this).inflate(R.layout.hot_match, null);
			setTitle("热门比赛");
			addLeftBtn(getBackBtnBg());
			roleContentTv = (TextView) rootView.findViewById(R.id.hotmatch_role);
			signupBtn = (Button) rootView.findViewById(R.id.hotmatch_signup);
			// The activity is its own click listener; onClick calls super first and then handles
			// only this button.
			signupBtn.setOnClickListener(this);
			String roleContent = SettingManager.getInstance(getApplicationContext()).getMatchRoleContent();
			// A non-empty cached text skips the network query entirely.
			if (StringUtil.isEmpty(roleContent))
			{
				doQuery();
			}
			else
			{
				roleContentTv.setText(roleContent);
			}
		}
		return rootView;
	}

	private void doQuery()
	{
		if (queryTask == null)
		{
			// The activity is passed as the task callback, so doInBackground and onPostExecute
			// below run for this task; the string resource is the loading tip.
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), this);
			queryTask.execute();
		}
		else
		{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	private void refresh(String role)
	{
		// The same filtered text is shown and cached, so the next visit displays it without a
		// query.
		roleContentTv.setText(StringUtil.filterString(role));
		SettingManager.getInstance(getApplicationContext()).setMatchRoleContent(StringUtil.filterString(role));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == signupBtn)
		{
			// Sign-up needs a logged-in user who is also a captain. Otherwise a notice dialog is
			// shown and the page is not opened.
			if(getUserInfo()==null){
				new CAlertDialog(this, "提示","只有登录的用户才可报名哦~", getString(R.string.label_ok)).show();
				return;
			}
			if(!getUserInfo().isCaptain()){
				new CAlertDialog(this, "提示","只有队长才可以报名哦~", getString(R.string.label_ok)).show();
				return;
			}
			// Reached only when both checks pass; otherwise the method has already returned after
			// its dialog.
			JumpHelper.jump(this, SignupMatchActivity.class, false);
		}
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public Object doInBackground(int reqCode, Object... params)
	{
		return TopService.getMatchRole();
	}

	@Override
	public void onPreExecute(int reqCode)
	{
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values)
	{
	}

	@Override
	public void onPostExecute(int reqCode, Object result)
	{
		// tip stays null on success, so no toast appears. A failed reply shows its own message,
		// and a null or non-RespMatchRole result falls back to the default text.
		boolean isSuccess = false;
		String tip = null;
		String roleContent = null;
		if (result instanceof RespMatchRole)
		{
			RespMatchRole resp = (RespMatchRole) result;
			if (resp.isSuccess())
			{
				isSuccess = true;
				// A successful reply without role info still calls refresh, passing a null text.
				if(resp.getRoleInfo()!=null){
					roleContent = resp.getRoleInfo().getRoleContent();
				}
			}
			else
			{
				tip = resp.getMsg();
			}
		}
		if (isSuccess)
		{
			refresh(roleContent);
		}
		else if (StringUtil.isEmpty(tip))
		{
			tip = "获取数据失败";
		}
		if (!StringUtil.isEmpty(tip))
		{
			ViewHelper.showToast(this, tip);
		}
		// Clearing the task lets a later doQuery start again.
		queryTask = null;
	}

	private String justForDemo()
	{
		signupBtn.setEnabled(true);
		return "1、已经是最新版本，在页面顶端提示用户“当前已经是最新版本”。\n"
				+ "2、当检测到新版本，会弹出新版本升级提示页面，提示用户升级（包括版本号，大小，更新内容，升级按钮）。" + "\n"
				+ "2.1、 IOS用户 提示去appstore 下载。\n" + "2.2、 安卓用户 直接下载最新版本。";
	}

	@Override
	public void onRespCancel(int reqCode)
	{
		// A cancelled query also frees the guard, so the next doQuery is not blocked.
		queryTask = null;
	}
}

/*
 * Splash screen that runs two background requests in order and then routes onward. The
 * update-check request clears the cache, loads the ad list and asks for upgrade info. If a newer
 * version with a download URL is reported, a dialog is shown and the login request waits for its
 * answer; otherwise login starts at once. Login uses the saved account and password and stores the
 * user info on success, and then a jump message is posted. The jump waits until at least
 * MIN_WAIT_TIME has passed since onCreate, then opens the home page if a city is saved, or the
 * city page if not.
 */
package com.bl.module.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bl.lqdlm.R;
import com.bl.module.common.CacheManager;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.service.MainService;
import com.bl.module.service.MoreService;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.AppInfo;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.RespUserInfo;
import com.bl.module.service.bean.resp.RespCheckUpgrad;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.DwnloadUtil;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.CAlertDialog;

public class SplashActivity extends BaseActivity implements IBgProcessCallback{

	/**
	 * These request codes tell the two background jobs apart in doInBackground and onPostExecute.
	 */
	private final int REQCODE_CHECKUPDATE = 1000000 + 32;
	private final int REQCODE_LOGIN = 1000000 + 33;
	
	/**
	 * Minimum time in milliseconds the splash stays visible, counted from startTime.
	 */
	private final int MIN_WAIT_TIME = 2000;
	private final int MSG_JUMP = 10000;
	private final int MSG_UPDATE = 10001;
	
	private long startTime;
	private CBgProcessTask task = null;
	
	private SettingManager settingManager = null;
	
	@Override
	public boolean handleMessage(Message msg) {
		// MSG_UPDATE is sent by startUpdate once a download is enqueued. MSG_JUMP is sent after
		// the login result, or by jump2NextPage rescheduling itself.
		if(msg.what == MSG_UPDATE){
			ViewHelper.showToast(this, "开始更新...");
		}else if (msg.what == MSG_JUMP){
			jump2NextPage();
		}
		return super.handleMessage(msg);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		startTime = System.currentTimeMillis();
		settingManager = SettingManager.getInstance(this);
		// Starts the chain: update check first, then login, then the jump.
		doOpt(REQCODE_CHECKUPDATE);
	}
	/**
	 * Each call replaces the task field, and this activity receives all the callbacks.
	 */
	private void doOpt(int reqCode){
		task = new CNetProcessTask(this, reqCode, null, this);
		task.execute();
	}
	
	@Override
	public void dispose() {

	}
	
	/**
	 * Example: if login finishes 800 ms after startup, remainTime is 1200, so MSG_JUMP is posted
	 * again with that delay. The second call finds remainTime <= 0 and navigates. With no handler,
	 * no jump happens.
	 */
	private void jump2NextPage(){
		long costTime = System.currentTimeMillis() - startTime;
		long remainTime = MIN_WAIT_TIME - costTime;
		if(remainTime <= 0){
			if(settingManager.isSavedCity()){
				JumpPageHelper.jump2HomeFramePage(this);
			}else{
				Intent intent = new Intent(this, CityActivity.class);
				intent.putExtra("KEY_JUMP2_HOMEPAGE", true);
				JumpHelper.jump(this, intent, true);
			}
		}else if(handler != null){
			handler.sendEmptyMessageDelayed(MSG_JUMP, remainTime);
		}
	}


	@Override
	public Object doInBackground(int reqCode, Object... params) {
		RespBase resp = null;
		switch (reqCode) {
			case REQCODE_CHECKUPDATE:
				CacheManager.clearCache();
				MainService.getADList(this, true);
				resp = MoreService.checkUpgrad();
				break;
			// If the account or password is empty, resp stays null, and onPostExecute still posts
			// the jump.
			case REQCODE_LOGIN:
				String phoneNo = settingManager.getAccount();
				String pwd = settingManager.getPwd();
				if (!StringUtil.isEmpty(phoneNo) && !StringUtil.isEmpty(pwd)){
					resp = UserService.login(phoneNo, pwd);
				}
				break;
		}
		return resp;
	}
	
	@Override
	public void onPreExecute(int reqCode) {

	}
	
	@Override
	public void onProgressUpdate(int currentProgress, Object... obj) {

	}

	@Override
	public void onPostExecute(int reqCode, Object obj) {
		boolean isNext = false;
		switch (reqCode) {
			case REQCODE_CHECKUPDATE:
				task = null;
				if (obj instanceof RespCheckUpgrad){
					RespCheckUpgrad resp = (RespCheckUpgrad)obj;
					if (resp.isSuccess() && resp.getAppInfo() != null) {
						AppInfo info = resp.getAppInfo();
						if (!StringUtil.isEmpty(info.getUpgardeUrl())) {
							// The download URL is saved whenever one is present, even when no
							// dialog follows.
							SettingManager.getInstance(this).setDownloadUrl(info.getUpgardeUrl());
						}
						// The dialog needs both a version and a URL, and the installed version
						// must not be the last one.
						if (!(StringUtil.isEmpty(info.getVersion()) || StringUtil.isEmpty(info.getUpgardeUrl()))) {
							if (!CommonMethod.isLastVersion(this, info.getVersion())) {
								// login continues once the update dialog is answered
								showDownloadDialog(resp.getAppInfo());
								return;
							} 
						}
					}
				}
				// Any other outcome goes on to login: a failed, null or wrong-typed response,
				// missing app info, or an up-to-date version.
				isNext = true;
				break;
			case REQCODE_LOGIN:
				if (obj instanceof RespUserInfo){
					RespUserInfo resp = (RespUserInfo)obj;
					if (resp.isSuccess()){
						setUserInfo(resp.getUserInfo());
					}
				}
				
				// The jump is posted whether or not login succeeded.
				if(handler != null){
					handler.sendEmptyMessage(MSG_JUMP);
				}
				break;

		}
		
		if (isNext){
			doOpt(REQCODE_LOGIN);
		}
	}

	@Override
	public void onRespCancel(int reqCode) {
		task = null;
	}
	 
	 public void startUpdate(String upgardeUrl, String newVer){
		// An exception only shows a failure toast, so the caller's login step still runs. An id
		// above 0 means the download was enqueued, which triggers the update toast.
		try{
		   	String desc = this.getString(R.string.update_msg) + StringUtil.filterString(newVer);
	    	long id = DwnloadUtil.startDownloadManager(this, upgardeUrl, this.getString(R.string.app_name), desc);
	    	if (id > 0){
	    		handler.sendEmptyMessage(MSG_UPDATE);
	    	}
		}catch(Exception e){
			ViewHelper.showToast(this, "下载失败");
		}
	 }
	
	 
    private void showDownloadDialog(AppInfo info){
    	// The "v" prefix is shown in the dialog and is also passed to startUpdate, so the download
    	// description includes it.
    	final String newVersion = "v" + info.getVersion();
    	final String url = info.getUpgardeUrl();
    	String msg = getString(R.string.splash_update_msg, StringUtil.filterString(newVersion));
    	CAlertDialog dialog = new CAlertDialog(this, getString(R.string.splash_update_title), msg,  getString(R.string.splash_update_now_btn), getString(R.string.splash_update_after_btn)){
			
			@Override
			public void onRespPositive() {
				// Only the negative response starts the download. All three responses go on to the
				// login request.
				respClick(false);	
			}
			
			@Override
			public void onRespNegative() {
				respClick(true);
			}
			
			@Override
			public void onRespCancel() {
				respClick(false);
			}
			
			private void respClick(boolean istart){
				if (istart){
					startUpdate(url, newVersion);
				}
					// Login runs after every dialog response, so startup goes on past the dialog.
					doOpt(REQCODE_LOGIN);
			}
		};
		dialog.show();
    }
}

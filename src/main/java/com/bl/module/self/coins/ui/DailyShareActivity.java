/*
 * Daily share page: the user posts a fixed message plus the app download link to WeChat friends,
 * WeChat circle or Sina Weibo, and a successful share requests a coin reward from
 * CoinService.snsShare. WeChat shares go through ShareControl with a listener that starts the
 * reward task when the result code is 200. Weibo shares first authorize through SinaWeiboOAth,
 * whose result arrives via onActivityResult, and then post the text and start the reward task.
 * Each reward task passes its share type as the single task argument, and onPostExecute adds one
 * coin to the user info on success.
 */
package com.bl.module.self.coins.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.service.CoinService;
import com.bl.module.service.bean.RespBase;
import com.bl.share.ShareControl;
import com.bl.sinaapi.SinaAccessTokenKeeper;
import com.bl.sinaapi.SinaWeiboOAth;
import com.bl.sinaapi.SinaWeiboShareApi;
import com.framework.common.ViewHelper;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.RootActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** 
 * 类名:	DailyShareActivity <br/> 
 * 包名:　	com.bl.module.self.coins.ui <br/>
 * App名称: lqdlm <br/>
 * Log描述: 每日分享. <br/> 
 */
public class DailyShareActivity extends RootActivity implements IBgProcessCallback,ICallback{

	private View rootView;
	
	private View shareToFriendsView;
	
	private View shareToCircleView;
	
	private View shareToSinaView;
	
	/**
	 * This is the callback type that SinaWeiboShareApi reports back through callback(); it only
	 * has to match the check made there.
	 */
	private final int CALLBACK_SHARE_COMPLETE =23423;
	
	private int uid;
	
	private CNetProcessTask task;
	
	/**
	 * Share types are sent to the server as the task argument; both WeChat targets use
	 * SHARE_FRIENDS_TYPE.
	 */
	private final int SHARE_FRIENDS_TYPE = 1;
	
	private final int SHARE_SINA_TYPE = 2;
	
	private String dailyShareTemplate;
	
	private SinaWeiboOAth sinaWeiboOAth = null;
	@Override
	public View initBody(Bundle savedInstanceState) {
		if(null == rootView){
			rootView = LayoutInflater.from(this).inflate(R.layout.coin_daily_share,null);
			shareToFriendsView =  rootView.findViewById(R.id.daily_share_friends_container);
			shareToCircleView =  rootView.findViewById(R.id.daily_share_circle_container);
			shareToSinaView = rootView.findViewById(R.id.daily_share_sina_container);
			shareToFriendsView.setOnClickListener(this);
			shareToCircleView.setOnClickListener(this);
			shareToSinaView.setOnClickListener(this);
			uid = getUserInfo().getUid();
			addLeftBtn(getBackBtnBg());
			// Built once: the share text is the template resource followed directly by the
			// download URL from SettingManager.
			dailyShareTemplate = getString(R.string.daily_share_template)+SettingManager.getInstance(this).getDownloadUrl();
		}
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The authorization flow returns its result through this activity, so the result is
		// forwarded to sinaWeiboOAth; until share2Sina has run, the field is null and nothing is
		// forwarded.
		if(sinaWeiboOAth!=null){
			sinaWeiboOAth.callback(requestCode, resultCode, data);
		}
	}
	
	private void share2Sina()
	{
		// Created on first use and then reused, so later taps keep the same instance that
		// onActivityResult forwards to.
		if (sinaWeiboOAth == null) {
			sinaWeiboOAth = new SinaWeiboOAth(DailyShareActivity.this);
		}
		sinaWeiboOAth.authorize(new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				if (e != null) {
					ViewHelper.showToast(DailyShareActivity.this,"分享到新浪微博失败");
				}
			}
			
			@Override
			public void onComplete(Bundle values) {
				// The parsed token is kept in a static field on SinaWeiboOAth, and it is persisted
				// only when it exists and its session is valid.
				SinaWeiboOAth.accessToken = Oauth2AccessToken
						.parseAccessToken(values);
				if (SinaWeiboOAth.accessToken != null
						&& SinaWeiboOAth.accessToken.isSessionValid()) {
					SinaAccessTokenKeeper.writeAccessToken(
							getApplicationContext(),
							SinaWeiboOAth.accessToken);
					SinaWeiboShareApi sinaShareAPI = new SinaWeiboShareApi(DailyShareActivity.this,CALLBACK_SHARE_COMPLETE,DailyShareActivity.this);
					sinaShareAPI.shareText(dailyShareTemplate);
					//只要分享新浪微博就给用户颁发金币值
					task = new CNetProcessTask(DailyShareActivity.this,"获取金币中...",DailyShareActivity.this);
					task.execute(SHARE_SINA_TYPE);
				} else {
					ViewHelper.showToast(DailyShareActivity.this,"分享到新浪微博失败");
				}
			}
			
			@Override
			public void onCancel() {
				ViewHelper.showToast(DailyShareActivity.this,"取消新浪微博分享");
			}
		});
	}
	@Override
	public void callback(int callbackType, Object... dtObject) {
		 if(callbackType == CALLBACK_SHARE_COMPLETE){
			 // Only a single BaseResponse argument is accepted; other callback types or payload
			 // shapes are ignored.
			 if(null!=dtObject && dtObject.length==1 && dtObject[0] instanceof BaseResponse){
				 BaseResponse resp =(BaseResponse)dtObject[0];
				 // An errCode of 0 in the share response starts another SHARE_SINA_TYPE reward
				 // task, in addition to the one started right after shareText.
				 if(resp.errCode == 0){
					 task =new CNetProcessTask(DailyShareActivity.this,"获取金币中...",DailyShareActivity.this);
					 task.execute(SHARE_SINA_TYPE);
				 }
			 }
		 }
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view == shareToFriendsView){
			ShareControl.dailyShareFromWeixin(this, dailyShareTemplate, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					Toast.makeText(DailyShareActivity.this, "分享开始", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
					// A code of 200 counts as success; any other code shows a failure toast, and
					// no coins are requested.
					if(eCode == 200){
						Toast.makeText(DailyShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
						task =new CNetProcessTask(DailyShareActivity.this,"获取金币中...",DailyShareActivity.this);
						task.execute(SHARE_FRIENDS_TYPE);
					}else{
						Toast.makeText(DailyShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if(view == shareToCircleView){
			ShareControl.dailyShareFromCircle(this, dailyShareTemplate, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					Toast.makeText(DailyShareActivity.this, "分享开始", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
					if(eCode == 200){
						Toast.makeText(DailyShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
						task =new CNetProcessTask(DailyShareActivity.this,"获取金币中...",DailyShareActivity.this);
						task.execute(SHARE_FRIENDS_TYPE);
					}else{
						Toast.makeText(DailyShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if(view == shareToSinaView){
			share2Sina();
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... dtObject) {
		// The share type comes from the single task argument and is cast to Integer, so every
		// execute call here passes exactly one Integer.
		return CoinService.snsShare(uid,(Integer)dtObject[0]);
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... dtObject) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		if(null != result && result instanceof RespBase){
			RespBase resp = (RespBase)result;
			if(resp.isSuccess()){
				ViewHelper.showToast(this,"金币获取成功");
				// On success the locally held count goes up by one, so 10 becomes 11; no amount is
				// read from the response.
				long coinCnt = getUserInfo().getCoinsCnt();
				getUserInfo().setCoinsCnt(coinCnt+1);
			}else{
				ViewHelper.showToast(this,resp.getMsg());
			}
		}
	}

	@Override
	public void onRespCancel(int reqCode) {
		// Cancels the running reward task and clears the field; the next successful share creates
		// a fresh task.
		task.cancel(true);
		task = null;
	}
}

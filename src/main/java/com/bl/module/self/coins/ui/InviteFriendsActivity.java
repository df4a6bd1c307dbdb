/*
 * Invite page: it builds an invitation message containing the user's invite code and lets the user
 * send it to WeChat friends or the WeChat circle through ShareControl. initBody fills in the
 * template once. Each tap sends that same text together with a listener that shows a toast when
 * sharing starts and then reports success for result code 200, or failure for any other code. A
 * successful invite here requests no coins.
 */
package com.bl.module.self.coins.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.bl.share.ShareControl;
import com.framework.util.ui.activity.RootActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** 
 * 类名:	InviteFriendsActivity <br/> 
 * 包名:　	com.bl.module.self.coins.ui <br/>
 * App名称: lqdlm <br/>
 * Log描述: 微信邀请好友. <br/> 
 */
public class InviteFriendsActivity extends RootActivity{
	
	private View rootView;
	
	private TextView weixinFriendsTV;

	private TextView weixinCircleTV;
	
	private String inviteFriendsTemplate;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if(null == rootView){
			rootView= LayoutInflater.from(this).inflate(R.layout.coin_invite_friends,null);
			weixinFriendsTV = (TextView)rootView.findViewById(R.id.coin_weixin_friends_tv);
			weixinCircleTV = (TextView)rootView.findViewById(R.id.coin_weixin_circle_tv);
			weixinFriendsTV.setOnClickListener(this);
			weixinCircleTV.setOnClickListener(this);
			addLeftBtn(getBackBtnBg());
			String inviteCode = getUserInfo().getCode();
			// The resource string is a format pattern whose single placeholder receives the user's
			// invite code.
			inviteFriendsTemplate =String.format(getString(R.string.invite_friends_template), inviteCode);
		}
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The two branches match the tapped view by identity, and taps on any other view are
		// handled only by the base class.
		super.onClick(view);
		if(view == weixinFriendsTV){
			ShareControl.inviteFriendsFromWeiXin(this,inviteFriendsTemplate, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					Toast.makeText(InviteFriendsActivity.this, "开始分享", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
					// 200 is the only result code treated as success.
					if(eCode == 200){
						Toast.makeText(InviteFriendsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(InviteFriendsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if(view == weixinCircleTV){
			ShareControl.inviteFriendsFromCircle(this,inviteFriendsTemplate, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					Toast.makeText(InviteFriendsActivity.this, "开始分享", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
					if(eCode == 200){
						Toast.makeText(InviteFriendsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(InviteFriendsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

}

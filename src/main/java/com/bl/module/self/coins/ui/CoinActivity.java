/*
 * Entry page for earning coins. It shows the user's current coin total and sends taps on four
 * containers to the invite, check-in, daily-share and match-coin screens. initBody wires the views
 * once and makes this activity the click listener for each container. The coin count is read again
 * from the user info on every onResume, so a total that changed while another screen was in front
 * is shown when the user returns.
 */
package com.bl.module.self.coins.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.ui.GoldCoinActivity;
import com.bl.module.service.bean.UserInfo;
import com.framework.util.JumpHelper;
import com.framework.util.ui.activity.RootActivity;

/** 
 * 类名:	CoinActivity <br/> 
 * 包名:　	com.bl.module.self.coins.ui <br/>
 * App名称: lqdlm <br/>
 * Log描述: 获取金币入口页面. <br/> 
 */
public class CoinActivity extends RootActivity {

	private View rootView;

	private View matchCoinContainer;

	private View inviteFriendContainer;

	private View continueLoginContainer;
	
	private View dailyShareContainer;
	
	private TextView ownCoinTV;// 用户拥有的金币数
	
	private UserInfo userInfo;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = LayoutInflater.from(this).inflate(R.layout.coin, null);
			ownCoinTV = (TextView) rootView.findViewById(R.id.own_coin_tv);
			inviteFriendContainer = rootView
					.findViewById(R.id.invite_friend_container);
			continueLoginContainer = rootView
					.findViewById(R.id.continue_login_container);
			dailyShareContainer = rootView.findViewById(R.id.daily_share_container);
			matchCoinContainer = rootView.findViewById(R.id.match_coin_container);

			inviteFriendContainer.setOnClickListener(this);
			continueLoginContainer.setOnClickListener(this);
			dailyShareContainer.setOnClickListener(this);
			matchCoinContainer.setOnClickListener(this);
			addLeftBtn(getBackBtnBg());
		}
		return rootView;
	}

	private void refreshUI() {
		userInfo = getUserInfo();
		// ownCoinTV must already have been set by initBody before this runs.
		ownCoinTV.setText(String.valueOf(userInfo.getCoinsCnt()));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshUI();
	}

	@Override
	public void onClick(View view) {
		// super.onClick is still called, so any clicks the base class handles keep working; the
		// checks below match the tapped view by identity against the four stored containers.
		super.onClick(view);
		if (view == inviteFriendContainer) { // 邀请好友
			JumpHelper.jump(this, InviteFriendsActivity.class, false);
		} else if (view == continueLoginContainer) {// 连续签到
			JumpHelper.jump(this, ContinueLoginActivity.class, false);
		} else if (view == dailyShareContainer) {//每日分享
			JumpHelper.jump(this, DailyShareActivity.class, false);
		} else if (view == matchCoinContainer){
			//比赛金币
			JumpHelper.jump(this, GoldCoinActivity.class, false);
		}
	}

}

/*
 * Guessing home screen: inflates a fixed layout once and sends taps on its four entries to other
 * screens. The match and gold-ranking entries need a logged-in user and otherwise go to the login
 * prompt. The prize and rules entries open without a login. onClick matches the tapped view
 * against the fields captured in initBody, so those fields must be set before any tap can be
 * routed.
 */
package com.bl.module.guess;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.self.coins.ui.AwardActivity;
import com.framework.util.JumpHelper;
import com.framework.util.ui.activity.RootActivity;

public class GuessActivity extends RootActivity{
	
	private View rootView = null;
	private ImageView guessMatchIV = null;
	private ImageView guessPrizeIV = null;
	private LinearLayout goldTopLayout = null;
	private LinearLayout roleLayout = null;
	@Override
	public View initBody(Bundle savedInstanceState)
	{
		// Inflated only once; later calls return the cached root with its listeners still
		// attached.
		if(rootView == null){
			rootView = LayoutInflater.from(this).inflate(R.layout.guess_home, null);
			guessMatchIV = (ImageView)rootView.findViewById(R.id.guess_match);
			guessPrizeIV = (ImageView)rootView.findViewById(R.id.guess_prize);
			goldTopLayout = (LinearLayout)rootView.findViewById(R.id.guess_goldtop);
			roleLayout = (LinearLayout)rootView.findViewById(R.id.guess_role);
			
			guessMatchIV.setOnClickListener(this);
			guessPrizeIV.setOnClickListener(this);
			goldTopLayout.setOnClickListener(this);
			roleLayout.setOnClickListener(this);
			setTitle(R.string.home_tab_guess);
			getWindow().getDecorView().setTag(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		// super.onClick runs first; after that, the tapped view is compared by identity with this
		// screen's four entries.
		super.onClick(v);
		if (v == guessMatchIV) {
			if (getUserInfo() == null) {
				JumpPageHelper.jump2LoginPageAfterTip(this);
			} else {
				Intent intent = new Intent(this, MatchActivity.class);
				// The match screen gets the current user id and a fixed K_MATCH_TYPE value of 236.
				intent.putExtra("KEY_UID", getUserID());
				intent.putExtra("K_MATCH_TYPE", 236);
				JumpHelper.jump(this, intent, false);
			}

		} else if(v == guessPrizeIV){
			JumpHelper.jump(this, AwardActivity.class, false);
		} else if(v == goldTopLayout){
			if (getUserInfo() == null) {
				JumpPageHelper.jump2LoginPageAfterTip(this);
			} else {
				JumpHelper.jump(this, GoldTopActivity.class, false);
			}
			
		} else if(v == roleLayout){
			JumpHelper.jump(this, GuessRuleActivity.class, false);
		}

	}
	

	

}

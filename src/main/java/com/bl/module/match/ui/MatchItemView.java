/*
 * Fills one match row in a list adapter and routes taps on it. getItemView inflates and binds the
 * row's views once and keeps the context and flag. refreshView then takes the MatchSummaryItem at
 * the given position from the adapter and writes its title, logos, names, time and score. The
 * stored flag decides whether the bet icon shows and where a tap leads: flag 236 or 237 opens
 * GuessDetailActivity for a result, and any other flag opens the match detail page. Taps act only
 * when the context is a MatchActivity, whose uid and my-match state are passed along.
 */
package com.bl.module.match.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.guess.GuessDetailActivity;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.framework.common.ViewHelper;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.framework.util.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @tag 比赛列表项
 * 
 */

public class MatchItemView implements IFillAdapterItem{
	
	private View rootView = null;
	private Context context = null;
	private TextView titleTV = null;
	private ImageView logoAIV = null;
	private TextView teamANameTV = null;
	private ImageView logoBIV = null;
	private TextView teamBNameTV = null;
	private TextView scoreTV = null;
	private TextView timeTV = null;
	private ImageView guessTipIV = null;
	
	private MatchSummaryItem matchItem = null;
	private ImageLoader imgLoader = null;

	/**
	 * Recorded only by the first getItemView call; later flags are ignored because the view is
	 * cached.
	 */
	private int flag = 0;
	
	@Override
	public View getItemView(Context context, int flag) {
		if(rootView==null){
			
			this.context = context;
			this.flag = flag;
			
			rootView = LayoutInflater.from(context).inflate(R.layout.match_item, null);
			titleTV = (TextView)rootView.findViewById(R.id.matchitem_title);
			logoAIV = (ImageView)rootView.findViewById(R.id.matchitem_logoa);
			teamANameTV = (TextView)rootView.findViewById(R.id.matchitem_teamaname);
			logoBIV = (ImageView)rootView.findViewById(R.id.matchitem_logob);
			teamBNameTV = (TextView)rootView.findViewById(R.id.matchitem_teambname);
			scoreTV = (TextView)rootView.findViewById(R.id.matchitem_score);
			timeTV = (TextView)rootView.findViewById(R.id.matchitem_time);
			
			guessTipIV = (ImageView)rootView.findViewById(R.id.matchitem_guessicon);
			
			imgLoader = ImageLoader.getInstance();
		}
		return rootView;
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		if(base!=null){
			Object item = base.getItem(position);
			// Items of any other type leave the row showing whatever match it held before.
			if(item instanceof MatchSummaryItem){
				matchItem = (MatchSummaryItem)base.getItem(position);
				refresh();
			}
		}
	}
	
	private void refresh(){
		titleTV.setText(getMatchTitle());
		imgLoader.displayImage(StringUtil.filterString(matchItem.getLogoAUrl()), logoAIV, ViewHelper.getTeamLogoImgOptions());
		imgLoader.displayImage(StringUtil.filterString(matchItem.getLogoBUrl()), logoBIV, ViewHelper.getTeamLogoImgOptions());
		teamANameTV.setText(StringUtil.filterString(matchItem.getTeamAName()));
		teamBNameTV.setText(StringUtil.filterString(matchItem.getTeamBName()));
		timeTV.setText(StringUtil.filterString(matchItem.getMatchTime()));
		String score = StringUtil.filterString(matchItem.getScoreA()) + ":" + StringUtil.filterString(matchItem.getScoreB());
		scoreTV.setText(score);
		
		// 竞猜相关列表显示下注标识
		if(flag == 236 || flag == 237){
			guessTipIV.setVisibility(View.VISIBLE);
			// The icon's selected state follows isXiazhu for this match.
			guessTipIV.setSelected(matchItem.isXiazhu());
		}else{
			guessTipIV.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins date, school and type as D(S)(T); for example, school A and type B after date D give
	 * D(A)(B). The result is N/A only when no match is bound.
	 */
	private String getMatchTitle(){
		String t = "N/A";
		if(matchItem!=null){
			StringBuffer sb = new StringBuffer();
			sb.append(StringUtil.filterString(matchItem.getMatchDate()));
			sb.append("("+StringUtil.filterString(matchItem.getSchool())+")");
			sb.append("("+StringUtil.filterString(matchItem.getMatchType())+")");
			
			t = sb.toString();
		}
		
		return t;
	}
	
	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
		
		// matchItem stays null until refreshView binds a match, and the casts below need a
		// MatchActivity context, so in any other case a tap does nothing.
		if(matchItem!=null && context instanceof MatchActivity){
			if(flag == 236
					|| flag == 237){
				Intent intent = new Intent((BaseActivity)context, GuessDetailActivity.class);
				intent.putExtra("K_MATCHITEM", matchItem);
				intent.putExtra("K_UID", ((MatchActivity) context).getUid());
				
				// Starts the guess page through jumpForResult with request code 2324, passing the
				// match and the activity's uid as extras.
				JumpHelper.jumpForResult((BaseActivity)context, intent, 2324, false);
			}else{
				JumpPageHelper.jump2MatchDetail((BaseActivity)context, matchItem, ((MatchActivity)context).isMyMatch());	
			}
		}
	}

	@Override
	public void dispose() {

	}
	
}

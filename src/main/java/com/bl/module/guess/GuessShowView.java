/*
 * Drives the panel in the guess detail screen that shows the user's placed bet: the chosen team,
 * the coins staked and a styled status message. The container starts hidden; show(item) reveals it
 * and fills it for the draw status, and hide() collapses it again. For a drawn bet, the code
 * compares the parsed scores to decide win or loss. It builds the message text piece by piece and
 * records where the coin amount starts, so that number can be highlighted with larger, coloured
 * spans.
 */
package com.bl.module.guess;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.framework.util.StringUtil;
import com.framework.util.span.SpanUtil;

/**
 * 竞猜对峙界面相关的展示处理类
 */
public class GuessShowView {
	private GuessDetailActivity parent = null;
	private MatchSummaryItem matchSummaryItem = null;
	private View rootView = null;
	
	private Button teamNameBtn = null;
	private TextView xiazhuCoinTV = null;
	private TextView msgTV = null;
	private View showContainer = null;
	
    public GuessShowView(GuessDetailActivity parent, View rootView) {
    	this.parent = parent;
    	this.rootView = rootView;
    	initUI();
    }
    
    private void initUI() {
    	showContainer = rootView.findViewById(R.id.guessdetail_showcontainer);
    	teamNameBtn = (Button) rootView.findViewById(R.id.guessshow_teamname);
    	xiazhuCoinTV = (TextView)rootView.findViewById(R.id.guessshow_xiazhu_gold);
    	msgTV = (TextView)rootView.findViewById(R.id.guessshow_msg);
    	
    	// The panel stays hidden until show is called with a non-null item.
    	showContainer.setVisibility(View.GONE);
    }
    
    public void hide() {
    	showContainer.setVisibility(View.GONE);
    }
    
    public void show(MatchSummaryItem item) {
    	// A null item leaves the panel unchanged, including its visibility.
    	if(item != null) {
    		matchSummaryItem = item;
    		showContainer.setVisibility(View.VISIBLE);
    		teamNameBtn.setText(StringUtil.filterString(matchSummaryItem.getGuessTeamName()));
    		xiazhuCoinTV.setText("" + matchSummaryItem.getGuessXiazhuCoin());
    		// 1: 等待开奖, 2: 已开奖
    		if(matchSummaryItem.getGuessKaijiangStatus() == 1) {
    			// Status 1 uses a larger coin size; any status other than 1 or 2 updates the team
    			// and coins but leaves the message and text size as they were.
    			xiazhuCoinTV.setTextSize(24);
    			msgTV.setText(getWaitOpenMsg());
    		}else if(matchSummaryItem.getGuessKaijiangStatus() == 2) {
    			xiazhuCoinTV.setTextSize(15);
    			msgTV.setText(getOpennedMsg());
    		}
    	}
    }
    
    private SpannableString getWaitOpenMsg() {
    	String msg = "等待开奖\n猜对的一方将赢走对方所有金币";
    	SpannableString sp = new SpannableString(msg);
    	// Indices 0 to 4 cover the four-character heading before the newline; the rest of the
    	// string, from 4 to its length, gets the smaller white style.
    	SpanUtil.setTextSize(sp, 0, 4, 20);
    	SpanUtil.setTextColor(sp, 0, 4, parent.getResources().getColor(R.color.guess_wait_open_color));
    	SpanUtil.setTextSize(sp, 4, msg.length(), 15);
    	SpanUtil.setTextColor(sp, 4, msg.length(), Color.WHITE);
    	
    	return sp;
    }
    
    private SpannableString getOpennedMsg() {
    	String winTeamName = null;
    	if(matchSummaryItem != null) {
    		try {
				// A score that is missing or not numeric throws, and the exception is swallowed,
				// leaving winTeamName null; equal scores also leave it null, and both cases show
				// the loss message.
				int scoreACount = Integer.parseInt(matchSummaryItem.getScoreA());
				int scoreBCount = Integer.parseInt(matchSummaryItem.getScoreB());
				if(scoreACount > scoreBCount) {
					winTeamName = matchSummaryItem.getTeamAName();
				}else if(scoreACount < scoreBCount){
					winTeamName = matchSummaryItem.getTeamBName();
				}
			} catch (Exception e) {
			}
    	}
    	
    	boolean isWin = false;
    	// A win needs the guessed team name to equal the winner's name exactly, so a null winner
    	// never counts as a win.
    	if(!StringUtil.isEmpty(matchSummaryItem.getGuessTeamName()) && matchSummaryItem.getGuessTeamName().equals(winTeamName)) {
    		isWin = true;
    	}
    	
    	String vsTeam = "“" + StringUtil.filterString(matchSummaryItem.getTeamAName()) + "VS" + StringUtil.filterString(matchSummaryItem.getTeamBName()) + "”";
    	String msg = "";
    	// A loss shows the coins staked; a win replaces them with guessWinCoin.
    	String goldCoin = "" + matchSummaryItem.getGuessXiazhuCoin();
    	if(isWin) {
    		goldCoin = "" + matchSummaryItem.getGuessWinCoin();
    	}
    	
    	int goldSize = goldCoin.length();
    	int goldIndex = -1;
    	if(isWin) {
    		msg = "恭喜你，在" + vsTeam + "的竞猜中赢得";
    		// goldIndex is taken before the coins are appended, so the span covers just the
    		// digits; for example, with goldCoin "500", characters goldIndex to goldIndex+3 become
    		// size 25 in the highlight colour and the trailing text stays white at 15.
    		goldIndex = msg.length();
    		msg += goldCoin + "金币";
    	}else {
    		msg = "很遗憾，在" + vsTeam + "的竞赛中输了";
    		goldIndex = msg.length();
        	msg += goldCoin + "金币，再接再厉哦~";
    	}
    	
    	int goldWinEndIndex = goldIndex+goldSize;
    	int msgLength = msg.length();
    	SpannableString sp = new SpannableString(msg);
    	SpanUtil.setTextSize(sp, 0, goldIndex, 15);
    	SpanUtil.setTextColor(sp, 0, goldIndex, Color.WHITE);
    	
    	SpanUtil.setTextSize(sp, goldIndex, goldWinEndIndex, 25);
    	SpanUtil.setTextColor(sp, goldIndex, goldWinEndIndex, parent.getResources().getColor(R.color.guess_openned_color));
    	
    	SpanUtil.setTextSize(sp, goldWinEndIndex, msgLength, 15);
    	SpanUtil.setTextColor(sp, goldWinEndIndex, msgLength, Color.WHITE);
    	
    	return sp;
    }
}

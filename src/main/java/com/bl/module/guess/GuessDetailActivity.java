/*
 * Shows one match's guessing details: teams, score, bet counts and coin totals per side, a betting
 * countdown and, while betting is open for the viewer, a bet button. The match item and uid come
 * from the launching intent. initBody draws that copy at once, then doQuery fetches fresh guess
 * data in the background, and onPostExecute merges it into the same item and redraws. refresh
 * renders everything from matchSummaryItem and its guess status (0 not chosen, 1 waiting for the
 * draw, 2 drawn), so every update goes through that field. Between onResume and onPause, a
 * runnable re-posted every 30 seconds keeps the countdown and the bet section current.
 */
package com.bl.module.guess;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.GuessService;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.service.bean.resp.RespMatchItem;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * 此Activity->比赛信息内容
 */
public class GuessDetailActivity extends RootActivity implements IBgProcessCallback
{
	/**
	 * Result code set after a bet is placed here, so the launching screen learns that its data
	 * changed.
	 */
	public static final int	RESULTCODE_REFRESH		= 2324;
	private View rootView = null;
	private LinearLayout techSummaryLayout = null;
	private ImageView logoAIV = null;
	private TextView teamANameTV = null;
	private ImageView logoBIV = null;
	private TextView teamBNameTV = null;
	private TextView scoreTV = null;
	private TextView timeTV = null;
	
	private ImageLoader imgLoader = null;
	
	private TextView teamACountTV = null;
	private TextView teamAGoldTV = null;
	private TextView teamBCountTV = null;
	private TextView teamBGoldTV = null;
	private TextView remainTimeTV = null;
	private ImageView teamAWinIV = null;
	private ImageView teamBWinIV = null;
	
	private LinearLayout xiazhuLayout = null;
	private Button xiazhuBtn = null;
	/**
	 * Created once and reused, so onPause removes the same instance that onResume posted.
	 */
	private Runnable refreshRemainRunnable = null;
	/**
	 * Non-null while a fetch is running; it is cleared on completion or cancel so another fetch
	 * can start.
	 */
	private CBgProcessTask queryTask = null;
	private MatchSummaryItem matchSummaryItem = null;
	private XiazhuPopupwindow xiazhuPopupwindow = null;
	private GuessShowView guessShowView = null;

	/**
	 * User whose guess is shown; -1 when the intent carries no K_UID.
	 */
	private int uid;
	
	@Override
	public View initBody(Bundle arg0)
	{
		if (null == rootView)
		{
			addLeftBtn(getBackBtnBg());
			setTitle("竞猜详情");
			rootView = LayoutInflater.from(this).inflate(R.layout.guess_detail,null);
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				Serializable obj = bundle.getSerializable("K_MATCHITEM");
				if(obj instanceof MatchSummaryItem){
					matchSummaryItem = (MatchSummaryItem) obj;
				}
				uid = bundle.getInt("K_UID", -1);
			}
			// Without a match item no views are bound and no fetch runs; the runnable posted on
			// resume then does nothing, because it checks for a null item.
			if(matchSummaryItem == null){
				ViewHelper.showParamErrorTip(this);
			} else {
				logoAIV = (ImageView)rootView.findViewById(R.id.matchitem_logoa);
				teamANameTV = (TextView) rootView.findViewById(R.id.matchitem_teamaname);
				logoBIV = (ImageView)rootView.findViewById(R.id.matchitem_logob);
				teamBNameTV = (TextView)rootView.findViewById(R.id.matchitem_teambname);
				scoreTV = (TextView) rootView.findViewById(R.id.matchitem_score);
				timeTV = (TextView)rootView.findViewById(R.id.matchitem_time);
				teamACountTV = (TextView)rootView.findViewById(R.id.guessdetail_teamACount);
				teamAGoldTV = (TextView)rootView.findViewById(R.id.guessdetail_teamAgold);
				teamBCountTV = (TextView)rootView.findViewById(R.id.guessdetail_teamBCount);
				teamBGoldTV = (TextView)rootView.findViewById(R.id.guessdetail_teamBGold);
				remainTimeTV = (TextView)rootView.findViewById(R.id.guessdetail_reamintime);
				xiazhuLayout = (LinearLayout)rootView.findViewById(R.id.guessdetail_xiazhulayout);
				xiazhuBtn = (Button)rootView.findViewById(R.id.guessdetail_xiazhubtn);
				techSummaryLayout = (LinearLayout)rootView.findViewById(R.id.matchdetail_techcontainer);
				teamAWinIV = (ImageView)rootView.findViewById(R.id.matchitem_leftwin);
				teamBWinIV = (ImageView)rootView.findViewById(R.id.matchitem_rightwin);
				
				imgLoader = ImageLoader.getInstance();
				
				guessShowView = new GuessShowView(this, rootView);
				
				xiazhuBtn.setOnClickListener(this);
				
				// The intent's copy is drawn first, so the screen is filled before the fetch
				// returns.
				refresh();
				
				doQuery();
			}
		}
		return rootView;
	}
	
	private void refresh(){
		if(matchSummaryItem != null){
			imgLoader.displayImage(StringUtil.filterString(matchSummaryItem.getLogoAUrl()),logoAIV, ViewHelper.getTeamLogoImgOptions());
			imgLoader.displayImage(StringUtil.filterString(matchSummaryItem.getLogoBUrl()),logoBIV, ViewHelper.getTeamLogoImgOptions());
			teamANameTV.setText(StringUtil.filterString(matchSummaryItem.getTeamAName()));
			teamBNameTV.setText(StringUtil.filterString(matchSummaryItem.getTeamBName()));
			timeTV.setText(StringUtil.filterString(matchSummaryItem.getMatchTime()));
			String score = StringUtil.filterString(matchSummaryItem.getScoreA()) + ":"+StringUtil.filterString(matchSummaryItem.getScoreB());
			scoreTV.setText(score);
			
			teamACountTV.setText("下注次数:"+matchSummaryItem.getTeamAMemberCnt());
			teamBCountTV.setText("下注次数:"+matchSummaryItem.getTeamBMemberCnt());
			
			teamAGoldTV.setText(""+matchSummaryItem.getTeamAtaotalCoins());
			teamBGoldTV.setText(""+matchSummaryItem.getTeamBtaotalCoins());
			
			int status = matchSummaryItem.getGuessKaijiangStatus();
			// A negative status leaves the bet and guess sections as they were.
			if(status >= 0){
				// Both sections are hidden first, then only the one that fits the status is shown
				// again.
				xiazhuLayout.setVisibility(View.GONE);
				guessShowView.hide();
				
				if(status != 2){//进入下注状态	
					remainTimeTV.setText(getReaminTime());
					
					if(status == 1){// 等待开奖状态
						guessShowView.show(matchSummaryItem);
					} else if(status == 0){//未选择状态
						if(isSelf(uid)){
							// getMatchEndTime is in seconds, hence the * 1000L before comparing it
							// with the millisecond clock. The bet section appears only before that
							// time and only when isSelf(uid) holds.
							if(matchSummaryItem.getMatchEndTime() * 1000L  - System.currentTimeMillis() > 0){
								xiazhuLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {//进入开奖
					remainTimeTV.setText("已开奖");
					guessShowView.show(matchSummaryItem);
					teamAWinIV.setVisibility(View.GONE);
					teamBWinIV.setVisibility(View.GONE);
					if(matchSummaryItem != null){
						if(!StringUtil.isEmpty(matchSummaryItem.getScoreA()) && !StringUtil.isEmpty(matchSummaryItem.getScoreB()))
						{
							// Scores that are not integers leave both win markers hidden, and so
							// does a tie; for example, 3:1 shows only team A's marker.
							try {
								int scoreACount = Integer.parseInt(matchSummaryItem.getScoreA());
								int scoreBCount = Integer.parseInt(matchSummaryItem.getScoreB());
								if(scoreACount > scoreBCount){
									teamAWinIV.setVisibility(View.VISIBLE);
								} else if(scoreACount < scoreBCount){
									teamBWinIV.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
							}
						}
					}
					
				}
			}
		}
	}
	
	private void refreshUI(MatchSummaryItem item){
		parseMatchSummaryItem(item);
		refresh();
	}
	
	/**
	 * Merges only the guess fields (status, chosen team, coins won and bet, member counts, coin
	 * totals) and keeps the names, logos, scores and times already held. With no current item, the
	 * fetched one is taken whole.
	 */
	private void parseMatchSummaryItem(MatchSummaryItem item){
		if(item != null){
			if(matchSummaryItem == null){
				matchSummaryItem = item;
			} else {
				matchSummaryItem.setGuessKaijiangStatus(item.getGuessKaijiangStatus());
				matchSummaryItem.setGuessTeamName(item.getGuessTeamName());
				matchSummaryItem.setGuessWinCoin(item.getGuessWinCoin());
				matchSummaryItem.setGuessXiazhuCoin(item.getGuessXiazhuCoin());
				matchSummaryItem.setTeamAMemberCnt(item.getTeamAMemberCnt());
				matchSummaryItem.setTeamBMemberCnt(item.getTeamBMemberCnt());
				matchSummaryItem.setTeamAtaotalCoins(item.getTeamAtaotalCoins());
				matchSummaryItem.setTeamBtaotalCoins(item.getTeamBtaotalCoins());
			}
		}
	}
	
	/**
	 * Applies a bet just placed without refetching: status becomes 1, and the chosen side's coin
	 * total grows by xiazhuCoins and its bet count by one. For example, a team A total of 500 plus
	 * a 50-coin bet gives 550. setResult tells the caller to reload.
	 */
	public void setXiazhuStatus2WaitOpen(boolean isTeamA, long xiazhuCoins){
		if(matchSummaryItem != null){
			setResult(RESULTCODE_REFRESH);
			matchSummaryItem.setGuessKaijiangStatus(1);
			String guessTeamName = null;
			if(isTeamA){
				matchSummaryItem.setTeamAtaotalCoins(matchSummaryItem.getTeamAtaotalCoins() + xiazhuCoins);
				matchSummaryItem.setTeamAMemberCnt(matchSummaryItem.getTeamAMemberCnt()+1);
				guessTeamName = matchSummaryItem.getTeamAName();
			} else {
				matchSummaryItem.setTeamBtaotalCoins(matchSummaryItem.getTeamBtaotalCoins()+ xiazhuCoins);
				matchSummaryItem.setTeamBMemberCnt(matchSummaryItem.getTeamBMemberCnt()+1);
				guessTeamName = matchSummaryItem.getTeamBName();
			}
			matchSummaryItem.setGuessTeamName(guessTeamName);
			matchSummaryItem.setGuessXiazhuCoin(xiazhuCoins);
			refresh();
		}
	}

	private Runnable getRefreshRemainRunnable()
	{
		if (null == refreshRemainRunnable)
		{

			refreshRemainRunnable = new Runnable()
			{

				@Override
				public void run()
				{
					// Rescheduling stops once the activity is exiting or there is no item.
					if (null != matchSummaryItem && !isExit)
					{
						// After the draw the countdown text is left alone, but the runnable keeps
						// re-posting itself.
						if (!matchSummaryItem.isOpenned()){
							remainTimeTV.setText(getReaminTime());
							if(matchSummaryItem.getGuessKaijiangStatus() == 0 && isSelf(uid)){
								if(matchSummaryItem.getMatchEndTime() * 1000L  - System.currentTimeMillis() > 0){
									xiazhuLayout.setVisibility(View.VISIBLE);
								} else {
									// Hides the bet section once the end time passes while the
									// screen stays open.
									xiazhuLayout.setVisibility(View.GONE);
								}
							}
						}
						if (null != handler)
						{
							handler.postDelayed(refreshRemainRunnable, 30 * 1000);
						}
					}
				}
			};
		}
		return refreshRemainRunnable;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (null != handler)
		{
			// post runs the first tick at once; each tick then schedules the next one 30 seconds
			// later.
			handler.post(getRefreshRemainRunnable());
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (null != handler)
		{
			// Without this removal, the chain would keep running and touching views while the
			// screen is paused.
			handler.removeCallbacks(getRefreshRemainRunnable());
		}
	}
	
	private void doQuery(){
		// A tap while a fetch is running shows a wait toast instead of starting a second fetch.
		if (null == queryTask)
		{
			String msg = "加载中...";
			queryTask = new CNetProcessTask(this, msg, this);
			queryTask.execute();
		} else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		if(v == xiazhuBtn){
			// A popup that is still showing is dismissed, then a fresh one bound to the current
			// item is opened.
			if (null != xiazhuPopupwindow && xiazhuPopupwindow.isShowing()){
				xiazhuPopupwindow.dismiss();
				xiazhuPopupwindow = null;
			}
			xiazhuPopupwindow = new XiazhuPopupwindow(this, matchSummaryItem);
			xiazhuPopupwindow.show(v);
		}
	}
	
	
	/**
	 * 取得剩余时间
	 */
	private SpannableString getReaminTime(){
		String remainTime = null;
		SpannableString sp = null;
		long currentTime = System.currentTimeMillis();
		// Milliseconds left until the end time. For example, 90,061,000 ms gives 1 day, then
		// 3,661,000 ms remain, which is 1 hour, and 61,000 ms is 1 minute, so the text reads
		// 下注倒计时1天1小时1分钟.
		long remain = matchSummaryItem.getMatchEndTime() * 1000L   - currentTime;
		if(remain <= 0){
			remainTime = "比赛已经开始";
			sp = new SpannableString(remainTime);
		} else {
			String st1 = "下注倒计时";
			String st2 = "天";
			String st3 = "小时";
			String st4 = "分钟";
			String day =  ""+remain/(24*60*60*1000);
			String hour =  ""+remain%(24*60*60*1000)/(60*60*1000);
			String m =  ""+(remain%(60*60*1000))/(60*1000);
			remainTime = st1 +day+st2 +hour+ st3 + m +st4;
			sp = new SpannableString(remainTime);
			// The label and units are white and the numbers red. Each range comes from the lengths
			// of the joined pieces; for example, a day value of "1" spans from 5 to 6, because the
			// label is five characters.
			SpanUtil.setTextColor(sp, 0, st1.length(), Color.WHITE);
			if(!StringUtil.isEmpty(day)){
				SpanUtil.setTextColor(sp, st1.length(), (st1+day).length(), Color.RED);
			}
			SpanUtil.setTextColor(sp, (st1+day).length(), (st1+day+st2).length(), Color.WHITE);
			if(!StringUtil.isEmpty(hour)){
				SpanUtil.setTextColor(sp, (st1+day+st2).length(), (st1+day+st2+hour).length(), Color.RED);
			}
			SpanUtil.setTextColor(sp, (st1+day+st2+hour).length(), (st1+day+st2+hour+st3).length(), Color.WHITE);
			if(!StringUtil.isEmpty(m)){
				SpanUtil.setTextColor(sp, (st1+day+st2+hour+st3).length(), (st1+day+st2+hour+st3+m).length(), Color.RED);
			}
			SpanUtil.setTextColor(sp, (st1+day+st2+hour+st3+m).length(), (st1+day+st2+hour+st3+m+st4).length(), Color.WHITE);
		
		}
		return sp;
	}

	@Override
	public Object doInBackground(int reqCode, Object... args)
	{
		// With no item this returns null, which onPostExecute reports as a failure.
		return ((null==matchSummaryItem)?null:GuessService.getMatchSummaryItem(uid, matchSummaryItem.getMatchID()));
	}

	@Override
	public void onPreExecute(int reqCode)
	{
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... args)
	{
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result)
	{
		boolean isSuccess = false;
		String errorMsg = null;
		if(result instanceof RespMatchItem){
			RespMatchItem resp = (RespMatchItem)result;
			if(resp.isSuccess()){
				isSuccess = true;
				// Merges the fetched guess data into the existing item and redraws.
				refreshUI(resp.getItemInfo());
			} else {
				errorMsg = resp.getMsg();
			}
		}
		if(!isSuccess){
			if(StringUtil.isEmpty(errorMsg)){
				errorMsg = "获取数据失败";
			}
			ViewHelper.showToast(this, errorMsg);
		}
		// Cleared on every outcome so doQuery can run again.
		queryTask = null;
	}

	@Override
	public void onRespCancel(int reqCode)
	{
		ViewHelper.showToast(this, getString(R.string.cancel_tip));
		// A cancelled fetch also frees the guard, so a later doQuery can start a new one.
		queryTask = null;
	}
}

/*
 * Full-screen popup for placing a bet on a match. On creation it inflates the layout, wires up the
 * team buttons, the OK button and a draggable slider handle, and starts a query for the user's
 * coin total. The user picks a team and drags the handle along a progress bar; the stake is that
 * percentage of the total. OK validates the choice and submits the bet. Both requests share one
 * task slot and the same callbacks, so onPostExecute branches on the request code. A successful
 * bet tells the parent activity to show the wait-for-draw state, updates the user's guess count
 * and coin balance, and closes the popup.
 */
package com.bl.module.guess;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.GuessService;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.service.bean.resp.RespMyGoldCoins;
import com.bl.module.service.bean.resp.RespXiazhu;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.dialog.BasePopupWindow;

public class XiazhuPopupwindow extends BasePopupWindow implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener, IBgProcessCallback{
	/**
	 * These request codes tell the two operations apart, since both go through the same callback
	 * methods.
	 */
	private final int REQCODE_QUERY = 2304832;
	private final int REQCODE_XIAZHU = 2304833;
	
	private MatchSummaryItem matchSummaryItem = null;
	private GuessDetailActivity parent = null;
	private View rootView = null;
	private View container = null;
	private TextView totalGoldCoinTV = null;
	private TextView xiazhuGlodCoinTV = null;
	private ProgressBar progressBar = null;
	private ImageView handleIV = null;
	private Button teamABtn = null;
	private Button teamBBtn = null;
	private Button okBtn = null;
	private FrameLayout.LayoutParams handleLP = null;
	/**
	 * Stays 0 until the coin query succeeds, which makes validate refuse any bet and keeps the
	 * stake at 0.
	 */
	private long goldCoinTotal = 0;
	private long xiazhuCoin = 0;
	private CBgProcessTask optTask = null;
	
	private int progressBarX = -1; //progresBar左上角的X坐标
	private int halfHandleWidth = -1; //Handler一半的宽度
	private int progressBarWidth = -1; //进度条的宽度
	/**
	 * Ensures onPreDraw places the handle only once, on the first pass after layout.
	 */
	private boolean hasMeasured = false; //是否测量获取相关的宽高了
	
	/**
	 * Stays -1 until a team is chosen; both validate and doInBackground need a value above 0.
	 */
	private int xiazhuTeamID = -1;

	public XiazhuPopupwindow(GuessDetailActivity parent, MatchSummaryItem matchSummaryItem) {
		super(parent, null);
		this.parent = parent;
		this.matchSummaryItem = matchSummaryItem;
		View contentView = initUI();
		if(contentView != null) {
			popupWindow.setWidth(getMaxWidth());
			popupWindow.getBackground().setAlpha(150);
			popupWindow.setContentView(contentView);
		}
	}

	@Override
	public View initUI() {
		if(rootView == null) {
			rootView = LayoutInflater.from(parent).inflate(R.layout.xiazhu_popupwindow, null);
			container = rootView.findViewById(R.id.xiazhu_container);
			progressBar = (ProgressBar)rootView.findViewById(R.id.overtip_progress);
			// A pre-draw listener is used because the bar and handle widths are only known after
			// measurement.
			progressBar.getViewTreeObserver().addOnPreDrawListener(this);
			
			handleIV = (ImageView)rootView.findViewById(R.id.overtip_handle);
			totalGoldCoinTV = (TextView)rootView.findViewById(R.id.xiazhu_mytotalgold);
			xiazhuGlodCoinTV = (TextView)rootView.findViewById(R.id.xiazhu_gold);
			teamABtn = (Button)rootView.findViewById(R.id.xiazhu_teama);
			teamBBtn = (Button)rootView.findViewById(R.id.xiazhu_teamb);
			okBtn = (Button)rootView.findViewById(R.id.xiazhu_ok);
			
			teamABtn.setOnClickListener(this);
			teamBBtn.setOnClickListener(this);
			okBtn.setOnClickListener(this);
			
			handleIV.setOnTouchListener(new TouchEvent());
			
			// The panel gets its own listener so taps on it are consumed and never reach rootView,
			// where a tap outside the panel dismisses the popup.
			container.setOnClickListener(this);
			rootView.setOnClickListener(this);
			refreshUI();
			//开启任务去获取我的金币
			doOpt(REQCODE_QUERY);
		}
		return rootView;
	}
	
	private void refreshUI() {
		if(matchSummaryItem != null) {
			teamABtn.setText(StringUtil.filterString(matchSummaryItem.getTeamAName()));
			teamBBtn.setText(StringUtil.filterString(matchSummaryItem.getTeamBName()));
		}
	}

	@Override
	public int getMaxHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getMaxWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}
	
	@Override
	public void show(View parent) {
		if (popupWindow != null) {
			// Gravity.FILL together with MATCH_PARENT width and height makes the popup cover the
			// whole screen.
			popupWindow.showAtLocation(parent, Gravity.FILL, 0, 0);
		}
	}
	
	/**
	 * 选择下注队伍
	 * @param isTeamA 是否下注A队
	 */
	private void selectTeam(boolean isTeamA) {
		// Exactly one button is selected at a time; refreshXiazhu later reads teamABtn's state to
		// tell the parent which side was backed.
		teamABtn.setSelected(isTeamA);
		teamBBtn.setSelected(!isTeamA);
		if(matchSummaryItem != null) {
			if(isTeamA) {
				xiazhuTeamID = matchSummaryItem.getATeamID();
			}else {
				xiazhuTeamID = matchSummaryItem.getBTeamID();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == rootView) {
			dismiss();
		}else if(v == teamABtn) {
			selectTeam(true);
		}else if(v == teamBBtn) {
			selectTeam(false);
		}else if(v == okBtn) {
			doXiazhu();//下注
		}
	}
	
	private void doXiazhu() {
		if(validate()) {
			doOpt(REQCODE_XIAZHU);
		}
	}
	
	/**
	 * 校验相关的信息支持
	 */
	private boolean validate() {
		boolean result = false;
		// The checks run in order (coins, stake, team), and only the first one that fails shows
		// its toast.
		if(goldCoinTotal <= 0) {
			ViewHelper.showToast(parent, "金币不足，无法下注");
		}else if(xiazhuCoin <= 0) {
			ViewHelper.showToast(parent, "请先下注");
		}else if(xiazhuTeamID <= 0) {
			ViewHelper.showToast(parent, "请选择下注的球队");
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 执行相关的操作
	 */
	private void doOpt(int opt) {
		// Only one request runs at a time; pressing OK while the coin query is still loading only
		// shows the wait tip.
		if(optTask == null) {
			String strMsg = "加载中...";
			if(opt == REQCODE_XIAZHU) {
				strMsg = "处理中...";
			}
			optTask = new CNetProcessTask(parent, opt, strMsg, this);
			optTask.execute();
		}else {
			ViewHelper.showToast(parent, parent.getString(R.string.wait_tip));
		}
	}

	private void refreshXiazhu() {
		if(matchSummaryItem != null) {
			parent.setXiazhuStatus2WaitOpen(teamABtn.isSelected(), xiazhuCoin);
		}
	}
	
	public void setXiazhuStatus2WaitOpen() {
		
	}

	@Override
	public Object doInBackground(int requestCode, Object... args) {
		if(requestCode == REQCODE_QUERY) {
			if(parent != null) {
				return GuessService.getMyGoldCoins(parent.getUserID());
			}
		}else if(requestCode == REQCODE_XIAZHU) {
			// Returning null here makes onPostExecute take the failure path and show "下注失败".
			if(matchSummaryItem != null && xiazhuTeamID > 0) {
				return GuessService.xiaZhu(parent.getUserID(), matchSummaryItem.getMatchID(), xiazhuTeamID, xiazhuCoin);
			}
		}
		return null;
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
		if(requestCode == REQCODE_QUERY) {
			if(objResult instanceof RespMyGoldCoins) {
				RespMyGoldCoins resp = (RespMyGoldCoins)objResult;
				if(resp.isSuccess()) {
					isSuccess = true;
					goldCoinTotal = resp.getCoinCnt();
					totalGoldCoinTV.setText("" + goldCoinTotal);
				}else {
					strTip = resp.getMsg();
				}
			}
			if(!isSuccess) {
				if(StringUtil.isEmpty(strTip)) {
					strTip = "获取金币失败，无法下注";
				}
				ViewHelper.showToast(parent, strTip);
			}
		}else if(requestCode == REQCODE_XIAZHU) {
			if(objResult instanceof RespXiazhu) {
				RespXiazhu resp = (RespXiazhu)objResult;
				if(resp.isSuccess()) {
					strTip = "下注成功";
					isSuccess = true;
					refreshXiazhu();
					if(parent.getUserInfo() != null) {
						int guessCount = parent.getUserInfo().getGuessCount();
						// A negative stored count is treated as 0 before adding one, so -1 becomes
						// 1; the coin balance is taken from the server's response.
						if(guessCount < 0) {
							guessCount = 0;
						}
						guessCount += 1;
						parent.getUserInfo().setGuessCount(guessCount);
						parent.getUserInfo().setCoinsCnt(resp.getRemainCoinCount());
					}
					// The popup closes only on success; a failure keeps it open so the user can
					// try again.
					dismiss();
				}else {
					strTip = resp.getMsg();
				}
			}
			if(!isSuccess) {
				if(StringUtil.isEmpty(strTip)) {
					strTip = "下注失败";
				}
				ViewHelper.showToast(parent, strTip);
			}
		}
		// The slot is cleared after both branches so the next doOpt can run.
		optTask = null;
	}

	@Override
	public void onRespCancel(int requestCode) {
		ViewHelper.showToast(parent, parent.getString(R.string.cancel_tip));
		optTask = null;
	}

	@Override
	public boolean onPreDraw() {
		//计算下拉条的中心位置
		if(!hasMeasured) {
			if(progressBar != null) {
				progressBarWidth = progressBar.getMeasuredWidth();
				// For example, progress 50 on a 600-pixel bar with a 40-pixel handle gives
				// location 300 and leftMargin 280; a low progress is clamped so the margin is
				// never negative.
				int location = progressBar.getProgress() * progressBarWidth / 100;
				if(handleIV != null) {
					handleLP = (FrameLayout.LayoutParams) handleIV.getLayoutParams();
					halfHandleWidth = handleIV.getMeasuredWidth() / 2;
					int offset = location - halfHandleWidth;
					if(offset < 0) {
						offset = 0;
					}
					handleLP.leftMargin = offset;
					handleIV.setLayoutParams(handleLP);
				}
			}
			hasMeasured = true;
		}
		return true;
	}
	
	/** 进度条控制移动中心图标-处理相关的触摸事件 */
	class TouchEvent implements View.OnTouchListener {
		/**
		 * Moves of 3 pixels or less from the last position are ignored, which filters out finger
		 * jitter.
		 */
		private final int MIN_OFFSET = 3;
		private int preLocation = 0;
		private boolean isStartMove = false;
		private int clickOffset = 0;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v == handleIV) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isStartMove = true;
					if(progressBarX < 0) {
						progressBarX = progressBar.getLeft();
					}
					int[] location = new int[2];
					handleIV.getLocationOnScreen(location);
					// preLocation is the handle's centre in parent coordinates; location[0] plus
					// getX is the finger's screen X, so clickOffset is the gap between finger and
					// centre, and subtracting it from getRawX during a move keeps the handle from
					// jumping.
					preLocation = handleIV.getLeft()+halfHandleWidth;
					clickOffset = location[0] + (int)event.getX() - preLocation;
					break;
				case MotionEvent.ACTION_UP:
					isStartMove = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int lc = (int)event.getRawX() - clickOffset;
					if(isStartMove && Math.abs(lc-preLocation) > MIN_OFFSET) {
						setNewProgess(lc);
					}
					break;
				}
			}
			return true;
		}
		
		/**
		 * 设置新的进度
		 * @param location 起始位置(最左边)
		 */
		public void setNewProgess(int location) {
			// The location is clamped to between halfHandleWidth and progressBarWidth, so
			// leftMargin ranges from 0 to total; for example, width 600, half 20 and location 310
			// give offset 290 of 580, which is progress 50.
			if(location < halfHandleWidth) {
				location = halfHandleWidth;
			}else if(location > progressBarWidth) {
				location = progressBarWidth;
			}
			int offset = location - halfHandleWidth;
			int total = progressBarWidth - halfHandleWidth;
			int progress = getRate(offset, total);
			
			if(progressBar != null && handleLP != null) {
				progressBar.setProgress(progress);
				handleLP.leftMargin = offset;
				handleIV.setLayoutParams(handleLP);
				// From here on preLocation holds the left margin rather than the centre, and the
				// next jitter check compares against it.
				preLocation = handleLP.leftMargin;
				long strGold = 0;
				if(goldCoinTotal > 0) {
					// The stake is the progress percentage of the total, truncated; for example,
					// 50 percent of 1234 coins gives 617.
					strGold = (long)(progress/100.0f * goldCoinTotal);
				}
				strGold = strGold < 0 ? 0 : strGold;
				xiazhuCoin = strGold;
				xiazhuGlodCoinTV.setText("" + strGold);
			}
		}
		
		/**获得比率*/
	    private int getRate(long value, long total){
	        int rate = 0;
	        if(total > 0){
	            //比率
	            rate = (int)((float)value/total*100);
	            if(rate > 100) {
	            	rate = 100;
	            }else if(rate < 0) {
	            	rate = 0;
	            }
	        }
	        return rate;
	    }
	}
}

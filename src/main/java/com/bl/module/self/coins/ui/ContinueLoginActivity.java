/*
 * Check-in reward screen. It shows the number of consecutive login days, colors parts of two tip
 * strings, and lets the user claim today's coins. When the screen opens it runs a REQ_CHECK task
 * that queries today's reward with CoinService.drawCoin type 1; tapping the button runs a REQ_DRAW
 * task with type 2. Both tasks share the single task field and call back into this activity, where
 * doInBackground and onPostExecute branch on the request code.
 */
package com.bl.module.self.coins.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.CoinService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.TodayCoinResp;
import com.framework.common.ViewHelper;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;

/** 
 * 类名:	ContinueLoginActivity <br/> 
 * 包名:　	com.bl.module.self.coins.ui <br/>
 * App名称: lqdlm <br/>
 * Log描述: 用户签到奖励. <br/> 
 */
public class ContinueLoginActivity extends RootActivity implements IBgProcessCallback{
	
	/**
	 * Request codes are passed to CNetProcessTask and handed back to doInBackground and
	 * onPostExecute, which use them to tell the initial check from the claim.
	 */
	private final int REQ_CHECK = 1;
	
	private final int REQ_DRAW = 2;
	
	private View rootView;
	
	private TextView tip9DayTV;
	
	private TextView tip20DayTV;
	
	private String continueLogin9Day;
	
	private String continueLogin20Day;
	
	private TextView continueLoginDaysTV;
	
	private String conLoginHolder;
	
	private Button getCoinBtn;
	
	private TextView todayCoinTV;
	
	private CNetProcessTask task;
	
	private int uid;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		if(null == rootView){
			rootView = LayoutInflater.from(this).inflate(R.layout.coin_continue_login,null);
			tip9DayTV = (TextView) rootView.findViewById(R.id.item_9_day_tv);
			tip20DayTV = (TextView)rootView.findViewById(R.id.item_20_day_tv);
			getCoinBtn = (Button)rootView.findViewById(R.id.get_coin_btn);
			continueLoginDaysTV = (TextView)rootView.findViewById(R.id.continue_log_days_tv);
			continueLogin9Day= getString(R.string.continue_login_day_1);
			continueLogin20Day = getString(R.string.continue_login_day_2);
			todayCoinTV = (TextView)rootView.findViewById(R.id.today_coin_tv);
			getCoinBtn.setOnClickListener(this);
			conLoginHolder = getString(R.string.continue_login_days);
			int continueLoginDays = getUserInfo().getContinuousLoginDays();
			// The resource string is a format pattern with one placeholder, which is filled with
			// the consecutive-day count.
			continueLoginDaysTV.setText(String.format(conLoginHolder, continueLoginDays));
			int coinDeepRed = getResources().getColor(R.color.coin_deep_red);
			SpannableString conLog9DaySpan = new SpannableString(continueLogin9Day);
			// The span ranges are fixed character offsets into the resource strings (4–5 and 6–7
			// here, 4–6 for the 20-day tip), so if those strings are reworded the offsets must be
			// moved to match.
			SpanUtil.setTextColor(conLog9DaySpan,4,5,coinDeepRed);
			SpanUtil.setTextColor(conLog9DaySpan,6,7,coinDeepRed);
			tip9DayTV.setText(conLog9DaySpan);
			SpannableString conLog20DaySpan = new SpannableString(continueLogin20Day);
			SpanUtil.setTextColor(conLog20DaySpan,4,6,coinDeepRed);
			tip20DayTV.setText(conLog20DaySpan);
			uid = getUserInfo().getUid();
			addLeftBtn(getBackBtnBg());
			task = new CNetProcessTask(this,REQ_CHECK,"获取金币中...",this);
			task.execute();
		}
		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view == getCoinBtn){
			task = new CNetProcessTask(this,REQ_DRAW,"获取金币中...",this);
			task.execute();
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... dtObject) {
		if(REQ_CHECK == reqCode){
			return CoinService.drawCoin(uid, 1);
		}else if (REQ_DRAW == reqCode){
			return CoinService.drawCoin(uid, 2);
		}
		return null;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... dtObject) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		if(REQ_CHECK == reqCode){
			if(null!=result && result instanceof TodayCoinResp){
				TodayCoinResp resp = (TodayCoinResp)result;
				if(resp.isSuccess()){
					todayCoinTV.setText(resp.getTodayCoin()+"");
					// The button starts out disabled. It is enabled again only when the message
					// reads "未领取" and today's coin amount is above zero; any other message labels
					// the button as already claimed.
					getCoinBtn.setEnabled(false);
					if(resp.getMsg().equals("未领取")){
						getCoinBtn.setText("马上领取");
						if(resp.getTodayCoin()>0){
							getCoinBtn.setEnabled(true);
						}
					}else{
						getCoinBtn.setText("已领取");
					}
				}else{
					ViewHelper.showToast(this,resp.getMsg());
				}
			}
		}else if(REQ_DRAW == reqCode){
			// A successful claim only shows a toast; the button state and today's amount are not
			// refreshed here.
			if(null!=result && result instanceof RespBase){
				RespBase resp = (RespBase)result;
				if(resp.isSuccess()){
					ViewHelper.showToast(this,"领取成功");
				}else{
					ViewHelper.showToast(this,resp.getMsg());
				}
			}
		}
		
	}

	@Override
	public void onRespCancel(int reqCode) {
		// Only drops the reference; unlike the other screens, this does not call cancel on the
		// task.
		task = null;
	}

}

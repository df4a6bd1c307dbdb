/*
 * Handles the phone-verification step for either sign-up or password reset. It requests an SMS
 * code on open, runs a 60-second resend countdown, and submits the code with a new password, plus
 * an invite code when signing up. The intent's K_BELONG_FUN value picks the mode, which decides
 * the title, the button text, whether the invite field shows and which UserService call is made.
 * All network calls share the optTask field, so only one runs at a time. A CountDownThread ticks
 * under LOCK and posts messages that handleMessage turns into resend-button updates on the UI
 * thread, until finish or dispose sets isExist.
 */
package com.bl.module.splash.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.RespUserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

public class SetpwdActivity extends RootActivity implements IBgProcessCallback{

	/**
	 * Guards isRunningCountDown, waitTimeMs and remainSecond, which both CountDownThread and the
	 * UI thread change.
	 */
	private final Object LOCK = new Object() ;
	
	private final int REQCODE_GET_VERIFYCODE = 20 ;
	private final int REQCODE_GETBACK_PWD = 21 ;
	private final int REQCODE_SIGNUP = 22 ;
	/**
	 * Countdown length in seconds and the thread's tick in milliseconds; 600 ticks of 100 ms make
	 * one full countdown.
	 */
	private final int REMAIN_MAX_SECOND = 60 ;
	private final int WAIT_INTERVAL = 100 ;
	/**
	 * Message codes posted to the handler by CountDownThread and onPostExecute, and acted on in
	 * handleMessage.
	 */
	private final int MSG_UPDATE_REMAINSECOND = 10000 ;
	private final int MSG_RESEND_AVAILABLE = 10001 ;

	private View rootView = null ;
	
	private TextView phoneNoTV = null  ;
	private EditText inputVerifyCodeET = null ;
	private Button resendVerifyCodeBtn = null ;
	private EditText newPwdET = null ;
	private EditText inviteCodeET = null ;
	private Button optBtn = null ;
	
	private String phoneNo = null ;
	private String verifyCode =  null ;
	private String newPwd = null ;
	private String inviteCode  = null ;
	
	private boolean isGetbackPwd = false ;
	/**
	 * Volatile so the countdown thread sees the stop flag without taking LOCK. Once it is set, the
	 * thread's loop ends for good.
	 */
	private volatile boolean isExist = false ;
	private volatile boolean isRunningCountDown = false ;
	
	/**
	 * Last second value posted to the UI. The value -1 means nothing has been posted yet, so the
	 * first tick of a new run always differs from it and triggers an update.
	 */
	private int remainSecond = -1 ;
	private int waitTimeMs = 0 ;
	
	private CountDownThread countDownThread = null ;
	
	private CBgProcessTask optTask = null ;

	@Override
	public View initBody(Bundle savedInstanceState){
	
		if(rootView == null){
			
			Bundle bundle = getIntent().getExtras() ;
			if(bundle != null){
				
				// A K_BELONG_FUN of 1000 selects reset mode; any other value, or no extras at all,
				// leaves sign-up mode.
				if(bundle.getInt("K_BELONG_FUN") == 1000){
					isGetbackPwd = true ;
				}
				phoneNo = StringUtil.filterString(bundle.getString("K_PHONENO")) ;
			}
			
			rootView = LayoutInflater.from(this).inflate(R.layout.login_setpwd, null) ;
			
			phoneNoTV = (TextView) rootView.findViewById(R.id.login_setpwd_phoneno) ;
			inputVerifyCodeET = (EditText) rootView.findViewById(R.id.login_setpwd_verifycode_et) ;
			resendVerifyCodeBtn = (Button) rootView.findViewById(R.id.login_setpwd_resend) ;
			newPwdET = (EditText) rootView.findViewById(R.id.login_setpwd_newpwd_et) ;
			inviteCodeET = (EditText) rootView.findViewById(R.id.login_setpwd_invitecode_et) ;
			optBtn = (Button) rootView.findViewById(R.id.login_setpwd_opt_btn) ;
			
			if(isGetbackPwd){
				inviteCodeET.setVisibility(View.GONE);
			}
			
			resendVerifyCodeBtn.setOnClickListener(this);
			String resendTxt = getString(R.string.login_setpwd_resend, REMAIN_MAX_SECOND) ;
			resendVerifyCodeBtn.setText(resendTxt) ;
			optBtn.setOnClickListener(this) ;
			refreshUIByFun() ;
			
			// With no phone number, every dialog response finishes the activity. The early return
			// skips the code request and the countdown, so no thread is started.
			if(StringUtil.isEmpty(phoneNo)){
				new CAlertDialog(this, getString(R.string.dialog_tip), getString(R.string.login_getphoneno_error), getString(R.string.label_ok)){
					@Override
					public void onRespCancel(){
						SetpwdActivity.this.finish() ;
						
					}
					@Override
					public void onRespPositive(){
						SetpwdActivity.this.finish() ;
						
					}
					@Override
					public void onRespNegative(){
						SetpwdActivity.this.finish() ;
						
					}
					
				}.show();
				
				return rootView ;
			}
			
			// The first code is requested on open and the countdown starts at once, so resend is
			// disabled from the start.
			requestVerifyCode() ;
			startCountDown() ;
		}
		
		return rootView ;
	}
	
	
	/**
	 * Restarts the countdown by resetting elapsed time and disabling resend. The thread is created
	 * only on the first call; after that it simply resumes counting once isRunningCountDown is
	 * true again.
	 */
	private void startCountDown(){
		synchronized (LOCK) {
			isRunningCountDown = true ;
			waitTimeMs = 0 ;
			resendVerifyCodeBtn.setEnabled(false);
			if(countDownThread == null){
				countDownThread = new CountDownThread() ;
				countDownThread.start() ;
			}
		}
	}
	
	private void requestVerifyCode(){
		doRequest(REQCODE_GET_VERIFYCODE) ;
	}
	
	@Override
	public boolean handleMessage(Message msg){
		
		switch(msg.what){
		
		case MSG_UPDATE_REMAINSECOND:{
			// remainSecond is set by the thread before it posts this message and is formatted into
			// the resend label, e.g. 59 one second into a run.
			String[] remainTime = {""+remainSecond} ;
			resendVerifyCodeBtn.setText(getString(R.string.login_setpwd_resend, remainTime));
		}
			break ;
		case MSG_RESEND_AVAILABLE:
			resendVerifyCodeBtn.setText(R.string.login_setpwd_resend_txt) ;
			resendVerifyCodeBtn.setEnabled(true);
			break ;
		}
		
		return super.handleMessage(msg) ;
	}
	
	private void doOpt(){
		
		
		// All three inputs are read and filtered before validation. inviteCode is read even in
		// reset mode, where its field is hidden, but only the sign-up request sends it.
		verifyCode = StringUtil.filterString(inputVerifyCodeET.getText().toString()) ;
		newPwd = StringUtil.filterString(newPwdET.getText().toString()) ;
		inviteCode = StringUtil.filterString(inviteCodeET.getText().toString()) ;
		
		if(validate(verifyCode, newPwd)){
			if(isGetbackPwd){
				doRequest(REQCODE_GETBACK_PWD);
			}
			else{
				doRequest(REQCODE_SIGNUP) ;
			}
		}
	}
	
	private void jusp2EditPage(){
		Intent intent = new Intent(this, RegistActivity.class) ;
		JumpHelper.jump(this, intent, true);
	}
	
	private void doRequest(int reqCode){
		// Only one request runs at a time: while optTask is set, any new request, including a
		// resend, just shows the wait tip. Each request code maps to its own loading text.
		if(optTask == null){
			
			int waitMsg = -1 ;
			switch(reqCode){
			case REQCODE_GET_VERIFYCODE:
				waitMsg = R.string.login_get_verifycode ;
				break ;
			case REQCODE_GETBACK_PWD:
				waitMsg = R.string.login_setpwd_wait_tip ;
				break ;
			case REQCODE_SIGNUP:
				waitMsg = R.string.login_regist_wait_tip ;
				break ;
			}
			
			optTask = new CNetProcessTask(this, reqCode, getString(waitMsg),this) ;
			optTask.execute() ;
		}
		else{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
		
	}
	
	/**
	 * Requires a non-empty code first, then a password of 6 to 20 characters inclusive. A length
	 * of 5 or 21, for example, sets an error on the password field and returns false.
	 */
	private boolean validate(String verifyCode, String newPwd){
		boolean isSuccess = false ;
		
		if(StringUtil.isEmpty(verifyCode)){
			inputVerifyCodeET.setError(getString(R.string.login_setpwd_emptyverifycode_tip));
			inputVerifyCodeET.requestFocus();
		}
		else{
			int pwdLength = newPwd.length() ;
			if(pwdLength < 6 || pwdLength > 20){
				newPwdET.setError(getString(R.string.login_setpwd_errorpwd_tip));
				newPwdET.requestFocus();
			}
			else{
				isSuccess = true ;
			}
		}
		
		return isSuccess ;
	}
	
	
	
	@Override
	public void onClick(View v){
		super.onClick(v) ;
		
		if(v == resendVerifyCodeBtn){
			// Resend restarts the countdown before requesting the code, so the button is disabled
			// again immediately.
			startCountDown() ;
			requestVerifyCode() ;
			
		}else if(v == optBtn){
			doOpt() ;
			
		}
		
	}
	
	
	private void refreshUIByFun(){
		// The prefix plus three spaces is coloured white and the phone number after it uses
		// login_phone_no. The span bounds are therefore the prefix length and the full text
		// length.
		String preFix = getString(R.string.login_setpwd_phone_postfix) + "   " ;
		
		String showTxt = preFix + phoneNo ;
		
		SpannableString sp = new SpannableString(showTxt) ;

		SpanUtil.setTextColor(sp, 0, preFix.length(), Color.WHITE);
		SpanUtil.setTextColor(sp, preFix.length() , showTxt.length(), getResources().getColor(R.color.login_phone_no));
		phoneNoTV.setText(sp);
		
		if(isGetbackPwd){
			setTitle(R.string.login_setpwd_resettitle);
			optBtn.setText(R.string.label_complete) ;
		}
		else{
			setTitle(R.string.login_regist_title);
			optBtn.setText(R.string.label_next_step);
		}
		
		addLeftBtn(getBackBtnBg());
		
	}
	
	@Override
	public void dispose(){
		// Setting isExist ends CountDownThread's loop within one tick.
		isExist = true ;
	}
	
	
	@Override
	public void finish(){
		isExist = true ;
		super.finish() ;
	}

	@Override
	public Object doInBackground(int reqCode, Object... params){
		
		Object object = null ;
		switch(reqCode){
		
		case REQCODE_GET_VERIFYCODE:{
					// The sendSMS flag is true in sign-up mode and false in reset mode.
					boolean isRegist = !isGetbackPwd ;
					object = UserService.sendSMS(StringUtil.filterString(phoneNo), isRegist) ;
					break ;
					
				}
		case REQCODE_GETBACK_PWD:
			object = UserService.resetPwd(StringUtil.filterString(phoneNo), StringUtil.filterString(newPwd), StringUtil.filterString(verifyCode)) ;
			break ;
			
		case REQCODE_SIGNUP:
			object = UserService.signUp(StringUtil.filterString(phoneNo), StringUtil.filterString(newPwd), StringUtil.filterString(verifyCode), inviteCode) ;
			break ;
		}
		
		return object ;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false ;
		boolean isShowMsg = true ;
		String errorMsg = null ;
		
		// RespUserInfo is tested first, so a reply carrying user data takes the branch that stores
		// the user, account and password, even if it would also count as a RespBase.
		if(result instanceof  RespUserInfo){
			RespUserInfo resp = (RespUserInfo) result;
			
			if(resp.isSuccess()){
				isSuccess = true ;
				
				setUserInfo(resp.getUserInfo()) ;
				SettingManager.getInstance(this).setAccount(phoneNo);
				SettingManager.getInstance(this).setPwd(newPwd);
				errorMsg = "注册成功" ;
			}
			else{
				if(!StringUtil.isEmpty(resp.getMsg())){
					errorMsg = StringUtil.filterString(resp.getMsg()) ;
				}
				
			}
		}
		else if(result instanceof  RespBase){
			RespBase resp = (RespBase) result ;
			if(resp.isSuccess()){
				isSuccess = true ;
				errorMsg = "操作成功" ;
			}
			else{
				if(!StringUtil.isEmpty(resp.getMsg())){
					errorMsg = StringUtil.filterString(resp.getMsg()) ;
				}
				
				// These two exact server messages, compared ignoring case, are shown through the
				// param error tip instead of a toast; clearing isShowMsg stops the later toast.
				if("手机号码格式不对".equalsIgnoreCase(errorMsg) || "手机号码已注册过".equalsIgnoreCase(errorMsg)){
					isShowMsg = false ;
					ViewHelper.showParamErrorTip(this, errorMsg) ;
				}
			}
			
		}
		
		if(isSuccess){
			// A reset success closes this screen and the phone-number screen. A sign-up success
			// flags a forced password change on the current user and opens RegistActivity. A
			// successful code request does nothing extra here.
			if(reqCode == REQCODE_GETBACK_PWD){
				finish() ;
				
				closeActivity(GetPhoneNoActivity.class.toString()) ;
			}
			else if(reqCode == REQCODE_SIGNUP){
				getUserInfo().setForceChangePwd(1) ;
				
				jusp2EditPage() ;
			}
			
		}
		else if(StringUtil.isEmpty(errorMsg)){
			errorMsg = "操作失败" ;
			
		}
		
		// Any failed code request, by the server or the network, makes resend available at once.
		if(!isSuccess && reqCode == REQCODE_GET_VERIFYCODE){
			synchronized (LOCK) {
				isRunningCountDown = false ;
				remainSecond = -1 ;
			}
			if(handler != null){
				handler.sendEmptyMessage(MSG_RESEND_AVAILABLE) ;
			}
		}
		
		if(isShowMsg && !StringUtil.isEmpty(errorMsg)){
			ViewHelper.showToast(this,errorMsg);
		}

		
		// Freed for every outcome so the next request, including a resend, can start.
		optTask = null ;
	}

	@Override
	public void onRespCancel(int reqCode) {
		optTask = null ;
		
	}


	/**
	 * Background ticker. Every 100 ms while isRunningCountDown is set, it adds 100 to waitTimeMs
	 * and derives the remaining seconds as 60 - waitTimeMs/1000. It posts a message only when that
	 * value changes, so the UI updates once per second: 100 ms gives 60, 1000 ms gives 59, and
	 * 60000 ms gives 0, which posts MSG_RESEND_AVAILABLE and stops counting. While idle it keeps
	 * sleeping until isExist is set.
	 */
	class CountDownThread extends Thread{
		
		@Override
		public void run(){
			
			int remainTime = -1 ;
			
			while(!isExist){
				
				
				synchronized (LOCK) {
					if(isRunningCountDown){
					
						waitTimeMs+=WAIT_INTERVAL ;
						remainTime = REMAIN_MAX_SECOND - (waitTimeMs/1000) ;
					
						if(remainTime != remainSecond){
							remainSecond = remainTime ;
						
							if(handler != null){
								if(remainSecond <= 0){
									handler.sendEmptyMessage(MSG_RESEND_AVAILABLE) ;
									isRunningCountDown = false ;
								}
								else{
									handler.sendEmptyMessage(MSG_UPDATE_REMAINSECOND) ;
								}
							}
						}
					}
				}
				
				// The sleep happens outside LOCK, so the UI thread can restart or stop the
				// countdown between ticks. An interrupt is printed and the loop goes on.
				try {
					Thread.sleep(WAIT_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}

/*
 * Collects a new user's real name and profile details after sign-up and submits them through
 * UserService.editUserInfo. initBody builds the form from the current UserInfo, adds a
 * ProfileDetailLayout and a complete button, then starts a background school-list query whose
 * result is handed to that layout. The school query and the submit both run through the one
 * optTask field, so only one can be in flight, and both come back through the IBgProcessCallback
 * methods keyed by request code. Profile edits returned in onActivityResult replace profileItem. A
 * successful submit finishes this screen and the earlier sign-up screens, and back is refused
 * until then.
 */
package com.bl.module.splash.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.UserInfo;
import com.bl.module.service.bean.resp.RespSchoolList;
import com.bl.module.splash.ui.ProfileDetailLayout.EditProfileItem;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;

public class RegistActivity extends RootActivity implements IBgProcessCallback{

	/**
	 * Request codes tell doInBackground and onPostExecute which of the two background jobs a
	 * callback belongs to.
	 */
	private final int REQCODE_EDIT = 423423 ;
	private final int REQCODE_GET_SCHOOLINFO = 423424 ;
	
	private View rootView = null ;
	private LinearLayout containerView =  null ;
	
	private EditText realNameET = null ;
	private ProfileDetailLayout profileDetailLayout = null ;
	private Button completeBtn = null ;
	
	private UserInfo userInfo = null ;
	/**
	 * The one in-flight task, shared by the school query and the submit. It is set when a task
	 * starts and cleared in onPostExecute or onRespCancel, so while it is set any further request
	 * is refused.
	 */
	private CBgProcessTask optTask = null ;
	
	/**
	 * Working copy of the profile that the layout shows and the submit sends. It is replaced
	 * wholesale when an edited item comes back in onActivityResult.
	 */
	private EditProfileItem profileItem = null ;
	private ArrayList<SchoolInfo> schoolInfoList = null ;
	
	@Override
	public View initBody(Bundle savedInstanceState){
		
		// The body is built only once; later calls return the cached view.
		if(rootView == null){
			addLeftBtn(getBackBtnBg());
			setTitle(R.string.login_regist_title);
			
			
			rootView = LayoutInflater.from(this).inflate(R.layout.login_regist, null)  ;
			containerView = (LinearLayout) rootView.findViewById(R.id.reg_container) ;
			
			
			userInfo = getUserInfo() ;
			// Without a UserInfo the param error tip is shown and the bare layout is returned,
			// with no form, no button and no school query.
			if(!checkParam()){
				return rootView ;
			}
			
			realNameET = (EditText) containerView.findViewById(R.id.reg_realname_et);
			
			// Weight, height and sex are written after parsing, so these defaults override what
			// the UserInfo held before the layout first draws them.
			profileItem = EditProfileItem.parse(userInfo) ;
			profileItem.setWeight("65");
			profileItem.setHeight("176");
			profileItem.setSex(true);
			profileDetailLayout= new ProfileDetailLayout(this, profileItem, true) ;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
			containerView.addView(profileDetailLayout.getRootView(),lp) ;
			
		
			
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
			lp1.topMargin = CommonMethod.dip2px(this, 26) ;
			lp1.height     = CommonMethod.dip2px(this, 45)  ;
			containerView.addView(createCompleteBtn(), lp1) ;
			
			// The query starts last so the layout exists when the list arrives. Because it holds
			// optTask, pressing complete before it ends only shows the wait tip.
			querySchoolInfo() ;
			
		}
		
		return rootView ;
	}
	
	private boolean checkParam(){
		boolean isSuccess = true ;
		
		if(userInfo == null){
			isSuccess = false ;
			ViewHelper.showParamErrorTip(this); ;
		}
		
		return isSuccess ;
	}
	
	private Button createCompleteBtn(){
		
		// The button is created once and reused; onClick recognises it by reference to
		// completeBtn.
		if(completeBtn == null){
			completeBtn = new Button(this) ;
			completeBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)) ;
			completeBtn.setText(R.string.label_complete);
			completeBtn.setTextSize(15) ;
			completeBtn.setBackgroundResource(R.drawable.sel_btn_gray) ;
			completeBtn.setTextColor(Color.WHITE);
			completeBtn.setOnClickListener(this);
		}
		return completeBtn ;
	}
	
	private void querySchoolInfo(){
		if(optTask == null){
			optTask = new CNetProcessTask(this, REQCODE_GET_SCHOOLINFO, getString(R.string.query_tip_loading),this) ;
			optTask.execute() ;
		}
	}
	
	
	private void doEdit(){
		
		if(validate()){
			if(optTask == null){
				
				profileItem.realName =  realNameET.getText().toString() ;
				
				optTask = new CNetProcessTask(this, REQCODE_EDIT, getString(R.string.login_reg_waitting_tip),this) ;
				optTask.execute() ;
			}
			else{
				ViewHelper.showToast(this, getString(R.string.wait_tip));
			}
		}
		
	}
	
	/**
	 * Checks run in order and stop at the first failure. An empty real name sets an error on the
	 * field; otherwise a null profileItem, then a school ID of zero or less, then a department ID
	 * of zero or less each show a toast. It returns true only when every check passes.
	 */
	private boolean validate(){
		boolean isSuccess = false ;
		
		if(StringUtil.isEmpty(realNameET.getText().toString())){
			realNameET.setError(getString(R.string.login_reg_empty_realname_tip));
			realNameET.requestFocus();
		}
		
		else if(profileItem == null){
			ViewHelper.showToast(this, "无法获取参数");
		}
		else if(profileItem.getSchoolID() <= 0){
			ViewHelper.showToast(this,"请选择学校");
			
		}
		else if(profileItem.getDepartmentID() <= 0){
			ViewHelper.showToast(this,"请选择专业");
			
		}
		else {
			isSuccess = true ; 
		}
		
		return isSuccess ;
	}
	
	
	@Override
	public void onClick(View v){
		super.onClick(v) ;
		
		if(v == completeBtn){
			doEdit() ;
		}
		
	}
	
	@Override
	public void dispose(){
		
	}
	
	@Override
	public void back(){
		// Overriding back with only a toast keeps the user on this screen until the submit
		// succeeds.
		ViewHelper.showToast(this, "您还没有完善注册，不能退出！");
	}
	

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data) ;
		
		// For request code 10000000, an EditProfileItem read from K_PROFILE_ITEM replaces
		// profileItem and redraws the layout. Missing data or a null item leaves the current
		// profile in place.
		if(requestCode == 10000000){
			if(profileDetailLayout != null && data != null){
				EditProfileItem item = (EditProfileItem) data.getSerializableExtra("K_PROFILE_ITEM") ;
				if(item != null){
					profileItem = item ;
					profileDetailLayout.refreshUI(profileItem) ;
					
				}
			}
		}
		
	}
	
	@Override
	public Object doInBackground(int reqCode, Object... params){
		
		Object object = null ;
		switch(reqCode){
		
		case REQCODE_EDIT:
			// If profileItem is null the result stays null, which onPostExecute treats as a
			// failure and reports with the default message.
			if(profileItem != null){
				object = UserService.editUserInfo(profileItem.getUid(), profileItem.getRealName(), profileItem.getSex(),profileItem.getBirthdayByFormat()
						, profileItem.getHeight(), profileItem.getWeight(), profileItem.getBallNo(), profileItem.getSchoolID(), profileItem.getDepartmentID(),profileItem.getShoes(),profileItem.getShoesSize()) ;
			}
			
			break ;
		case REQCODE_GET_SCHOOLINFO:
			object = UserService.getSchoolList(this) ;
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
	public void onPostExecute(int reqCode, Object result){
		boolean isSuccess = false ;
		String msg = null ;
		
		if(reqCode == REQCODE_EDIT){
			if(result instanceof RespBase){
				RespBase resp = (RespBase) result ;
				
				if(resp.isSuccess()){
					isSuccess = true ;
					// On success the shared userInfo is passed to profileItem.parse2User before
					// the screen closes.
					profileItem.parse2User(userInfo) ;
				}
				else{
					msg = resp.getMsg() ;
				}
			}
			
			if(isSuccess){
				// finish closes this screen, then closeActivity is called with the class string of
				// each of the two earlier sign-up screens.
				finish() ;
				
				closeActivity(SetpwdActivity.class.toString()) ;
				closeActivity(GetPhoneNoActivity.class.toString()) ;
			}
			else if(StringUtil.isEmpty(msg)){
				msg = "修改信息失败" ;
				
			}
			
		}
		else if(reqCode == REQCODE_GET_SCHOOLINFO){
			
			if(result instanceof  RespSchoolList){
				RespSchoolList resp = (RespSchoolList) result ;
				// A failed school query is silent: msg stays null, so no toast appears and the
				// layout keeps its previous list.
				if(resp.isSuccess()){
					schoolInfoList = (ArrayList<SchoolInfo>) CListUtil.filter(resp.getSchoolList()) ;
					if(profileDetailLayout != null){
						profileDetailLayout.setSchoolInfoList(schoolInfoList);
					}
					
				}
			}
		}
		
		if(!StringUtil.isEmpty(msg)){
			ViewHelper.showToast(this,msg);
		}
		

		// Cleared for every request code so the next query or submit can start.
		optTask = null ;
	}
	
	@Override
	public void onRespCancel(int reqCode){
		// Cancelling also frees optTask; otherwise every later request would only show the wait
		// tip.
		optTask = null ;
		
	}
	
	
}

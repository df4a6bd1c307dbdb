/*
 * Shows an editable profile screen built by ProfileDetailLayout from the activity's user info, and
 * loads a school list in the background to feed that layout. initBody builds the view only once.
 * It converts the UserInfo into an EditProfileItem, then starts a network task whose callbacks
 * (doInBackground, onPostExecute, onRespCancel) report back to this activity. optTask is non-null
 * while a query runs, which blocks a second query until the task completes or is cancelled. A
 * result for request 10000000 replaces the edit item and redraws the layout, and finish writes the
 * current item back into the user info and passes it to setUserInfo.
 */
package com.bl.module.self.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.UserInfo;
import com.bl.module.service.bean.resp.RespSchoolList;
import com.bl.module.splash.ui.ProfileDetailLayout;
import com.bl.module.splash.ui.ProfileDetailLayout.EditProfileItem;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

import java.util.ArrayList;

/**
 * The activity is its own IBgProcessCallback, so the school-list task calls these methods back
 * directly.
 */
public class SelfEditActivity extends RootActivity implements IBgProcessCallback {
	/**
	 * Used as a result code, not a request code: setChanged reports it to the calling screen.
	 */
	public static final int REQCODE_REFRESH           = 1;             // 刷新我的界面
	
	private View                      rootView              = null;    // 根View
	private ProfileDetailLayout       profileDetailLayout   = null;    // 用于动态生成界面的View
	private UserInfo                  userInfo              = null;    // 用户信息
	private EditProfileItem           profileItem           = null;    // 可编辑项目
	/**
	 * Non-null while a school query is running; querySchoolInfo will not start another until this
	 * is reset.
	 */
	private CBgProcessTask            optTask               = null;
	private ArrayList<SchoolInfo>     schoolInfoList        = null;    // 学校列表
	
	public SelfEditActivity(){
	}
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// Building only when rootView is null means repeated calls return the same view and do not
		// start a second query.
		if(rootView == null){
			this.userInfo = this.getUserInfo();               // 获取用户信息
			// Without user info, no layout is built and the dialog shown by checkParam ends the
			// screen.
			if(!checkParam(userInfo)){
				return null;
			}
			// profileItem is the working copy the layout edits; finish copies it back into
			// userInfo.
			profileItem = EditProfileItem.parse(userInfo);    // 用户信息转可编辑项目
			
			profileDetailLayout = new ProfileDetailLayout(this, profileItem, true, true);
			rootView = profileDetailLayout.getRootView(); 

			int padding = CommonMethod.dip2px(SelfEditActivity.this, 20);
			rootView.setPadding(padding, padding, padding, padding);
			
			addLeftBtn(getBackBtnBg());
			this.setTitle(R.string.self_title_profile_edit);
            
			// Started after the layout exists, so onPostExecute can hand the list straight to it.
			querySchoolInfo();              // 获取学校列表
		}
		return rootView;
	}

	/**
	 * 用户信息为空时提示参数错误并关闭界面
	 */
	private boolean checkParam(UserInfo userInfo) {
		// True only for non-null user info; otherwise every dialog response (negative, positive,
		// cancel) finishes the activity.
		boolean result = false;
		if(userInfo != null){
			result = true;
		} else{
			CAlertDialog errDialog = new CAlertDialog(SelfEditActivity.this, getString(R.string.dialog_tip),
					getString(R.string.param_error), getString(R.string.label_ok)){
				@Override
				public void onRespNegative() {
					SelfEditActivity.this.finish();
				}
				@Override
				public void onRespPositive() {
					SelfEditActivity.this.finish();
				}
				@Override
				public void onRespCancel() {
					SelfEditActivity.this.finish();
				}
			};
			errDialog.show();
		}
		return result;
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Sets the result to REQCODE_REFRESH (1) so the caller knows the profile changed.
	 */
	public void setChanged(){
		setResult(REQCODE_REFRESH);
	}
	
	/**
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// profileItem is null only when checkParam failed, so userInfo is written back only when
		// it exists.
		if(profileItem != null){
			profileItem.parse2User(userInfo);          // 可编辑项目转用户信息
			this.setUserInfo(userInfo);                // 保存用户信息到内存
		}
		super.finish();
	}
	
	
	/**
	 * 获取学校列表
	 */
	private void querySchoolInfo() {
		// A query already in flight wins; optTask is cleared in onPostExecute or onRespCancel.
		if(optTask == null){
			optTask = new CNetProcessTask(SelfEditActivity.this, getString(R.string.query_tip_loading), SelfEditActivity.this);
			optTask.execute();
		}
	}
	
	
	/**
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// The returned intent carries an edited EditProfileItem under "K_PROFILE_ITEM". Adopting
		// it means finish writes that version back; a null intent or missing extra keeps the
		// current item.
		case 10000000:
			if(profileDetailLayout != null && data != null){
				EditProfileItem epi = (EditProfileItem)data.getSerializableExtra("K_PROFILE_ITEM");
				if(epi != null){
					this.profileItem = epi;
					profileDetailLayout.refreshUI(profileItem);
				}
			}
			break;
		}
	}

	/**
	 * @see com.framework.util.bgtask.IBgProcessCallback#doInBackground(int, java.lang.Object[])
	 */
	@Override
	public Object doInBackground(int reqCode, Object... objs) {
		// reqCode and arguments are ignored; the only job is the school-list request.
		return UserService.getSchoolList(this);
	}

	/**
	 * @see com.framework.util.bgtask.IBgProcessCallback#onPreExecute(int)
	 */
	@Override
	public void onPreExecute(int reqCode) {
		
	}

	/**
	 * @see com.framework.util.bgtask.IBgProcessCallback#onProgressUpdate(int, java.lang.Object[])
	 */
	@Override
	public void onProgressUpdate(int reqCode, Object... objs) {
		
	}

	/**
	 * @see com.framework.util.bgtask.IBgProcessCallback#onPostExecute(int, java.lang.Object)
	 */
	@Override
	public void onPostExecute(int reqCode, Object resultObj) {
		String errMsg = null;
		// Any other result, including null, shows no message and only clears the task.
		if(resultObj instanceof RespSchoolList){
			RespSchoolList resp = (RespSchoolList)resultObj;
			if(resp.isSuccess()){
				// The filtered list is kept on the activity and handed to the layout if it has
				// been built.
				schoolInfoList = (ArrayList<SchoolInfo>)CListUtil.filter(resp.getSchoolList());
				if(profileDetailLayout != null){
					profileDetailLayout.setSchoolInfoList(this.schoolInfoList);
				}
			} else{
				errMsg = resp.getMsg();
			}
		}
		// A toast appears only for a failed response that carries a non-empty message.
		if(!StringUtil.isEmpty(errMsg)){
			ViewHelper.showToast(this, errMsg);
		}
		// Clearing the task lets querySchoolInfo run again later.
		this.optTask = null;
	}

	/**
	 * @see com.framework.util.bgtask.IBgProcessCallback#onRespCancel(int)
	 */
	@Override
	public void onRespCancel(int reqCode) {
		this.optTask = null;
	}

}

/*
 * Lets the user change their password and then either returns to the home frame page or closes.
 * The OK button checks that all three fields have a valid length and that the new and confirm
 * fields match. It then runs a network task that uses this activity as its callback. On success,
 * the user info's force-change flag is updated and the new password is stored. Pressing back
 * outside the normal change path can null out the stored user info and jump to the home page.
 */
package com.bl.module.self.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

public class ChangePwdActivity extends RootActivity implements IBgProcessCallback {

	public static final String KEY_USERINFO = "KEY_USERINFO";
	public static final String KEY_JUMP2_HOMEPAGE = "KEY_JUMP2_HOMEPAGE";
	/**
	 * 是否是由转到换登录密码这里进入该页面
	 */
	public static final String KEY_CHANGE_BY_NORMAL = "KEY_CHANGE_BY_NORMAL";
	
	private View rootView = null;
	private EditText currentPwdET = null;
	private EditText newPwdET = null;
	private EditText confirmPwdET = null;
	private Button okBtn = null;
	
	/**
	 * Not null while a change request is running; doChangePwd uses this to reject repeat taps, and
	 * onPostExecute and onRespCancel reset it.
	 */
	private CBgProcessTask changeTask = null;
	/**
	 * Read from the extras; when it is absent, doInBackground returns null and the request ends as
	 * a failure.
	 */
	private UserInfo userInfo = null;
	private boolean jump2HomePage = false;
	/**
	 * 是否是由转到换登录密码这里进入改页面
	 */
	private boolean changeByNormal = false;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// initBody can run more than once, so the view tree and extras are read only on the first
		// call and the same root is returned afterwards.
		if (rootView == null) {
			addLeftBtn(getBackBtnBg());
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				userInfo = (UserInfo) bundle.getSerializable(KEY_USERINFO);
				jump2HomePage = bundle.getBoolean(KEY_JUMP2_HOMEPAGE, false);
				changeByNormal = bundle.getBoolean(KEY_CHANGE_BY_NORMAL, false);
			}
			rootView = LayoutInflater.from(this).inflate(R.layout.self_changepwd, null);
			currentPwdET = (EditText) rootView.findViewById(R.id.changepwd_currentpwd);
			newPwdET = (EditText) rootView.findViewById(R.id.changepwd_newpwd);
			confirmPwdET = (EditText) rootView.findViewById(R.id.changepwd_confirmpwd);
			okBtn = (Button) rootView.findViewById(R.id.changepwd_ok);
			// The activity is the listener, so onClick must compare the view against okBtn.
			okBtn.setOnClickListener(this);
		}
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == okBtn) {
			doChangePwd();
		}
	}
	
	/**
	 * Accepts lengths from 6 to 19 inclusive, so "abcdef" passes and a 20-character entry fails; a
	 * failing field gets focus and an inline error.
	 */
	private boolean chackInput(EditText et) {
		boolean result;
		if (et.getText().toString().length() >= 6 && et.getText().toString().length() < 20) {
			result = true;
		} else {
			et.requestFocus();
			et.setError(getString(R.string.login_setpwd_errorpwd_tip));
			result = false;
		}
		return result;
	}
	
	private void doChangePwd() {
		// The && short-circuits, so only the first invalid field is marked and later fields are
		// not checked.
		if (chackInput(currentPwdET) && chackInput(newPwdET) && chackInput(confirmPwdET)) {
			if (!newPwdET.getText().toString().equals(confirmPwdET.getText().toString())) {
				newPwdET.requestFocus();
				newPwdET.setError("新密码和确认密码不一致");
			} else {
				// A second tap while a request is running only shows a wait toast instead of
				// starting another task.
				if (changeTask == null) {
					// Passing this as the callback routes the task's lifecycle to doInBackground,
					// onPostExecute and onRespCancel below.
					changeTask = new CNetProcessTask(this, "处理中...", this);
					changeTask.execute();
				} else {
					ViewHelper.showToast(this, getString(R.string.wait_tip));
				}
			}
		}
	}
	
	@Override
	public void back() {
		// When the page was opened from the normal change-password entry, back simply closes it.
		if (!changeByNormal) {
			// This reads the stored user info through getUserInfo, not the userInfo field taken
			// from the extras.
			if (getUserInfo() != null && getUserInfo().isForceChangePwd()) {
				// 如果是强制修改密码后按返回，则清除用户的登录信息
				setUserInfo(null);
			}
			if (jump2HomePage) {
				JumpPageHelper.jump2HomeFramePage(this);
			}
		}
		super.back();
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// The uid comes from the extras, while both passwords are read straight from the fields; a
		// null return is handled as a failure.
		return userInfo == null ? null : UserService.changePwd(userInfo.getUid(),
				currentPwdET.getText().toString(), newPwdET.getText().toString());
	}

	@Override
	public void onPreExecute(int reqCode) {

	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {

	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String errorMsg = null;
		// Any result that is not a RespBase, including null, is treated as failure and shows the
		// default failure text.
		if (result instanceof RespBase) {
			RespBase resp = (RespBase) result;
			if (resp.isSuccess()) {
				isSuccess = true;
				// errorMsg is reused as the success text, so a toast appears on success as well.
				errorMsg = "更换密码成功";
				
				// 更改UserInfo，把forceChangePwd改成1
				userInfo.setForceChangePwd(1);
				setUserInfo(userInfo);
				// 把新密码写入保存,和原来的密码同为保持用户登录
				SettingManager.getInstance(this).setPwd(newPwdET.getText().toString());
			} else {
				errorMsg = resp.getMsg();
			}
		}
		if (!isSuccess) {
			errorMsg = StringUtil.isEmpty(errorMsg) ? "更换密码失败" : errorMsg;
		} else {
			if (jump2HomePage) {
				JumpPageHelper.jump2HomeFramePage(this);
			} else {
				finish();
			}
		}
		if (!StringUtil.isEmpty(errorMsg)) {
			ViewHelper.showToast(this, errorMsg);
		}
		// Clearing the guard lets a later tap start a new request.
		changeTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
		ViewHelper.showToast(this, getString(R.string.cancel_tip));
		changeTask = null;
	}
}

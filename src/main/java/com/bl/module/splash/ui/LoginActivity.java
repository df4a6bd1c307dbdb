/*
 * Login screen: it checks name and password, runs the login call on a background task, and on
 * success stores the user, saves account and password in SettingManager, sets a push alias, and
 * sends MSG_LOGIN_SUCCESS so a parent HomeFrameActivity hides the login page. onResume sends the
 * same message when a user is already set and no task is running, and so does onActivityResult for
 * REQCODE_CALLBACK. The right title button opens GetPhoneNoActivity with mode 1001, and the
 * forgot-password link opens it with mode 1000. loginTask guards against overlapping logins:
 * doLogin starts a task only when it is null, and onPostExecute and onRespCancel reset it.
 */
package com.bl.module.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.home.ui.HomeFrameActivity;
import com.bl.module.self.SelfManager;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespUserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

/**
 * 用户登录
 */
public class LoginActivity extends RootActivity implements IBgProcessCallback {
	/**
	 * Matched against either the request code or the result code in onActivityResult.
	 */
	public static final int REQCODE_CALLBACK = 50;
	private final int MSG_LOGIN_SUCCESS = 20;

	/**
	 * 用户名输入框
	 */
	private EditText inputNameEt = null;

	/**
	 * 密码输入框
	 */
	private EditText pwdET = null;

	/**
	 * 忘记密码
	 */
	private TextView forgetPwdTV = null;

	/**
	 * 登录按钮
	 */
	private Button loginBtn = null;

	/**
	 * 布局对象
	 */
	private View rootView = null;

	/**
	 * 登录任务
	 */
	private CBgProcessTask loginTask = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		// The view is built once; repeat calls reuse it and keep the typed text.
		if (rootView == null) {
			addRightBtn("\u6ce8\u518c");
			getRightBtn().setTextSize(18f);
			getRightBtn().setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			getWindow().getDecorView().setTag(this);
			rootView = LayoutInflater.from(this)
					.inflate(R.layout.login, null);
			inputNameEt = (EditText) rootView.findViewById(R.id.login_inputname);
			pwdET = (EditText) rootView.findViewById(R.id.login_inputpwd);
			forgetPwdTV = (TextView) rootView.findViewById(R.id.login_forgetpwd);
			loginBtn = (Button) rootView.findViewById(R.id.login_loginbtn);
			forgetPwdTV.setOnClickListener(this);
			loginBtn.setOnClickListener(this);
			// Prefills the name with the account saved by the last successful login.
			inputNameEt.setText(StringUtil.filterString(SettingManager.getInstance(
					this).getAccount()));
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the auto-forward while a login task is running, because onPostExecute sends the
		// message itself once the task finishes.
		if (loginTask == null && getUserInfo() != null && handler != null) {
			handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_LOGIN_SUCCESS) {
			// The message has an effect only when this activity is hosted inside
			// HomeFrameActivity; otherwise only the base handler sees it.
			if (getParent() instanceof HomeFrameActivity) {
				((HomeFrameActivity) getParent()).showLoginPage(false, true);
			}
		}
		return super.handleMessage(msg);
	}

	private void doLogin() {
		String inputName = StringUtil.filterString(inputNameEt.getText()
				.toString());
		String inputPwd = StringUtil.filterString(pwdET.getText().toString());
		if (valdateInput(inputName, inputPwd)) {
			// A second tap while a task is running shows a wait toast instead of starting another
			// login.
			if (loginTask == null) {
				loginTask = new CNetProcessTask(this,
						getString(R.string.login_loading), this);
				loginTask.execute();
			} else {
				ViewHelper.showToast(this, getString(R.string.wait_tip));
			}
		}
	}

	/**
	 * 验证输入有效性
	 */
	private boolean valdateInput(String inputName, String inputPwd) {
		// The name is checked before the password, so only the first empty field gets the error
		// and the focus.
		boolean isValid = false;
		if (StringUtil.isEmpty(inputName)) {
			inputNameEt.setError(getString(R.string.login_emptyname_tip));
			inputNameEt.requestFocus();
		} else if (StringUtil.isEmpty(inputPwd)) {
			pwdET.setError(getString(R.string.login_emptypwd_tip));
			pwdET.requestFocus();
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onClickRightBtn() {
		jump(false);
	}

	private void jump(boolean is2GetBackPwd) {
		Intent intent = new Intent(this, GetPhoneNoActivity.class);
		// 1000: 找回密码, 1001: 注册
		intent.putExtra("K_BELONG_FUN", is2GetBackPwd ? 1000 : 1001);
		JumpHelper.jump(this, intent, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == forgetPwdTV) {
			jump(true);
		} else if (v == loginBtn) {
			doLogin();
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// City info is loaded before the login call; the login response becomes the result passed
		// to onPostExecute. The fields are read again here rather than taking the values checked
		// in doLogin.
		SelfManager.getAllCityInfo(this, true);
		return UserService
				.login(StringUtil.filterString(inputNameEt.getText().toString()),
						StringUtil.filterString(pwdET.getText().toString()));
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String errorMsg = null;
		// Success needs a RespUserInfo that reports success and carries user info. A success
		// response without user info sends no message and shows no toast.
		if (result instanceof RespUserInfo) {
			RespUserInfo resp = (RespUserInfo) result;
			if (resp.isSuccess()) {
				if (resp.getUserInfo() != null) {
					isSuccess = true;
					setUserInfo(resp.getUserInfo());
					SettingManager.getInstance(this).setAccount(inputNameEt
							.getText().toString());
					SettingManager.getInstance(this).setPwd(
							pwdET.getText().toString());
					// 绑定推送别名
					String alias = "app_" + getUserID();
					// The alias is "app_" plus the user ID; for example, ID 42 gives "app_42". It
					// is set after setUserInfo.
					JPushInterface.setAlias(getApplicationContext(), alias, null);
				}
			} else {
				// A failure toast appears only when the server sent a non-empty message; otherwise
				// the failure is silent.
				if (!StringUtil.isEmpty(resp.getMsg())) {
					errorMsg = StringUtil.filterString(resp.getMsg());
				}
			}
		}

		if (isSuccess && handler != null) {
			handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
		}

		if (!StringUtil.isEmpty(errorMsg)) {
			ViewHelper.showToast(this, errorMsg);
		}
		// Cleared last so a new login can start and onResume can forward again.
		loginTask = null;
	}

	@Override
	public void onPreExecute(int reqCode) {
	}


	@Override
	public void onRespCancel(int reqCode) {
		ViewHelper.showToast(this, getString(R.string.cancel_tip));
		// Cancelling also clears the guard, so the user can retry.
		loginTask = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A match on either code equal to 50 sends the success message.
		if (requestCode == REQCODE_CALLBACK || resultCode == REQCODE_CALLBACK) {
			if (handler != null) {
				handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
			}
		}
	}

}

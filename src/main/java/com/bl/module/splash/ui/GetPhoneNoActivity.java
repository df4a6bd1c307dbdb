/*
 * Collects a phone number and hands it to SetpwdActivity in one of two modes set by the
 * "K_BELONG_FUN" extra: 1000 means password recovery, and any other value or no extras means
 * registration. initBody reads the mode, builds the layout once and wires the clicks, then
 * refreshUIByFun sets the title, button text and agreement row for that mode. The OK button runs
 * doNext, which checks the number and, in registration only, the agreement box before forwarding.
 * The agreement text opens the user agreement page.
 */
package com.bl.module.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

/**
 * 获取电话号
 */
public class GetPhoneNoActivity extends RootActivity {

	/**
	 * 布局对象
	 */
	private View rootView = null;

	/**
	 * 手机号
	 */
	private EditText phoneNoET = null;

	/**
	 * 用户协议布局
	 */
	private LinearLayout userProtocolLayout = null;

	/**
	 * 用户协议
	 */
	private CheckBox userProtocolCheckbox = null;

	/**
	 * 用户协议查看
	 */
	private TextView userProtocolTipTV = null;

	/**
	 * 确定按钮
	 */
	private Button okBtn = null;

	/**
	 * 是否找回密码
	 */
	private boolean isGetBackPwd = false;

	@Override
	public View initBody(Bundle savedInstanceState) {
		// The body is built only on the first call; later calls return the same view, so mode and
		// listeners are set once.
		if (rootView == null) {
			Bundle bundle = getIntent().getExtras();
			// With no extras isGetBackPwd stays false, so the page opens in registration mode.
			if (bundle != null) {
				// 1000: 找回密码
				if (bundle.getInt("K_BELONG_FUN") == 1000) {
					this.isGetBackPwd = true;
				}
			}

			this.addLeftBtn(getBackBtnBg());

			rootView = LayoutInflater.from(this).inflate(
					R.layout.login_getphoneno, null);
			phoneNoET = (EditText) rootView
					.findViewById(R.id.login_getback_phoneno);
			okBtn = (Button) rootView.findViewById(R.id.login_getphoneno_ok);
			userProtocolLayout = (LinearLayout) rootView
					.findViewById(R.id.login_userprotocol_layout);
			userProtocolCheckbox = (CheckBox) rootView
					.findViewById(R.id.login_userprotocol_checkbox);
			userProtocolTipTV = (TextView) rootView
					.findViewById(R.id.login_userprotocol_tv);
			okBtn.setOnClickListener(this);
			userProtocolTipTV.setOnClickListener(this);
			// Must run after okBtn and userProtocolLayout are looked up, because it writes to
			// both.
			refreshUIByFun();
		}
		return rootView;
	}

	/**
	 * 根据不同的页面作用刷新UI
	 */
	private void refreshUIByFun() {
		if (isGetBackPwd) {
			this.setTitle(R.string.login_getbackpwd_title);
			okBtn.setText(R.string.label_ok);
			userProtocolLayout.setVisibility(View.GONE);

		} else {
			this.setTitle(R.string.login_regist_title);
			okBtn.setText(R.string.login_get_verifycode);
			userProtocolLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dispose() {

	}

	/**
	 * Checks run in order: an empty number marks the field and stops; a registration with the box
	 * unchecked shows a dialog and stops. For example, a filled number with the box unchecked in
	 * registration mode shows the dialog and does not jump.
	 */
	private void doNext() {
		String phoneNo = StringUtil.filterString(phoneNoET.getText()
				.toString());
		if (StringUtil.isEmpty(phoneNo)) {
			phoneNoET.requestFocus();
			phoneNoET.setError(getString(R.string.login_empty_phoneno_tip));
		} else if (!isGetBackPwd && !userProtocolCheckbox.isChecked()) {
			new CAlertDialog(this, getString(R.string.dialog_tip),
					getString(R.string.login_userprotocol_tip),
					getString(R.string.label_ok)).show();
		} else {
			// The mode is passed on with the same 1000/1001 codes that LoginActivity uses.
			Intent intent = new Intent(this, SetpwdActivity.class);
			intent.putExtra("K_PHONENO", phoneNo);
			// 1000: 找回密码, 1001: 注册
			intent.putExtra("K_BELONG_FUN", isGetBackPwd ? 1000 : 1001);
			JumpHelper.jump(this, intent, false);
		}
	}

	@Override
	public void onClick(View v) {
		// The base RootActivity handling runs before this page checks its own two views.
		super.onClick(v);
		if (v == okBtn) {
			doNext();
		} else if (v == userProtocolTipTV) {
			JumpPageHelper.jump2UserProtocol(this);
		}
	}

}

/*
 * Lets the signed-in user bind a phone number. A click on the submit button checks that the field
 * is not empty, and submit starts one background task. doInBackground sends the user id and the
 * field's text through MoreService.boundPhoneNo, and onPostExecute closes the page on success or
 * toasts the reason on failure. submitTask is non-null only while a request runs, so repeated taps
 * just show the wait tip.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bl.lqdlm.R;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.RespBase;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

/**
 * 绑定手机号码
 */

public class BoundPhoneActivity extends RootActivity implements
        IBgProcessCallback {

    private View rootView = null;
    private EditText inputET = null;
    private Button submitBtn = null;

    private CBgProcessTask submitTask = null;

    @Override
    public View initBody(Bundle savedInstanceState) {

        if (rootView == null) {
            addLeftBtn(getBackBtnBg());
            setTitle("绑定手机号");
            
            rootView = LayoutInflater.from(this).inflate(
                    R.layout.more_bound_phoneno, null);

            inputET = (EditText) rootView
                    .findViewById(R.id.bound_input_phoneno);
            submitBtn = (Button) rootView.findViewById(R.id.bound_submit);
            submitBtn.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The parent's handler runs first; only the submit button is checked here.
        super.onClick(v);
        if (v == submitBtn) {
            // An empty field gets focus and an inline error instead of a request.
            if (StringUtil.isEmpty(inputET.getText().toString())) {
                inputET.requestFocus();
                inputET.setError("请输入手机号");
            } else {
                submit();
            }
        }
    }

    private void submit() {
        if (submitTask == null) {
            submitTask = new CNetProcessTask(this,
                    getString(R.string.query_tip_loading), this);
            submitTask.execute();
        } else {
            ViewHelper.showToast(this, getString(R.string.wait_tip));
        }
    }

    @Override
    public Object doInBackground(int taskCode, Object... params) {

        // The number is read from the field when the task runs, not when the button was tapped.
        return MoreService.boundPhoneNo(getUserID(), inputET.getText()
                .toString());
    }

    @Override
    public void onPreExecute(int taskCode) {

    }

    @Override
    public void onProgressUpdate(int taskCode, Object... values) {

    }

    @Override
    public void onPostExecute(int taskCode, Object result) {
        boolean isSuccess = false;
        String tip = null;
        if (result instanceof RespBase) {
            RespBase resp = (RespBase) result;
            if (resp.isSuccess()) {
                isSuccess = true;
                tip = "绑定手机号成功";
            } else {
                tip = resp.getMsg();
            }
        }

        // On success the page closes and the success text is still toasted; a failure with no
        // server message falls back to the default failure text.
        if (isSuccess) {
            finish();
        } else if (StringUtil.isEmpty(tip)) {
            tip = "绑定手机号失败";
        }

        if (!StringUtil.isEmpty(tip)) {
            ViewHelper.showToast(this, tip);
        }

        // Cleared last, so a new submit is allowed only after the reply has been handled.
        submitTask = null;
    }

    @Override
    public void onRespCancel(int taskCode) {

        submitTask = null;
    }

}

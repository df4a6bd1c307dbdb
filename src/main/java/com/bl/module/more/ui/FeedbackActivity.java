/*
 * Collects a feedback text and a contact detail and posts them to the server. The title bar's send
 * button calls doFeedback, which filters both fields, rejects either one if it is empty, and
 * starts a single background task. doInBackground sends the fields through MoreService.feedback,
 * and onPostExecute handles the reply. saveTask is non-null only while a send runs and is cleared
 * on reply or cancel.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
 * 意见反馈
 * 
 */

public class FeedbackActivity extends RootActivity implements
        IBgProcessCallback {

    private View rootView = null;
    private EditText contentET = null;
    private EditText contactET = null;

    private CBgProcessTask saveTask = null;

    @Override
    public View initBody(Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = LayoutInflater.from(this).inflate(R.layout.feedback,
                    null);
            setTitle("意见反馈");
            addLeftBtn(getBackBtnBg());
            addRightBtn("发送");
            // The send button gets 18sp text and is resized to wrap that text.
            getRightBtn().setTextSize(18);
            getRightBtn().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            contentET = (EditText) rootView.findViewById(R.id.feedback_content);
            contactET = (EditText) rootView.findViewById(R.id.feedback_contact);
        }

        return rootView;
    }

    private void doFeedback() {

        // 过滤
        String content = StringUtil.filterString(contentET.getText()
                .toString());
        // The content is checked first, so an empty content field is flagged even when the contact
        // field is empty too.
        if (StringUtil.isEmpty(content)) {
            contentET.setError("意见不能为空");
            contentET.requestFocus();
        } else {

            String contact = StringUtil.filterString(contactET.getText()
                    .toString());
            if (StringUtil.isEmpty(contact)) {
                contactET.setError("联系方式不能为空");
                contactET.requestFocus();
            } else if (saveTask == null) {
                saveTask = new CNetProcessTask(this, "反馈中…", this);
                saveTask.execute();
            } else {
                ViewHelper.showToast(this, getString(R.string.wait_tip));
            }
        }
    }
    
    @Override
    public void onClickRightBtn() {
    	doFeedback();
    }

    @Override
    public void dispose() {

    }

    @Override
    public Object doInBackground(int taskCode, Object... params) {

        try {
            // The raw field text is sent here, not the filtered copies checked in doFeedback, and
            // it is read when the task runs.
            return MoreService
                    .feedback(contentET.getText().toString(), contactET.getText()
                            .toString());
        } catch (Exception e) {
        }
        // Any exception ends in null, which onPostExecute treats like a failed reply with no
        // message, so "反馈失败" is shown.
        return null;
    }

    @Override
    public void onPreExecute(int taskCode) {

    }

    @Override
    public void onProgressUpdate(int taskCode, Object... values) {

    }

    @Override
    public void onPostExecute(int taskCode, Object result) {

        // Only a successful reply closes the page; otherwise the reason is shown and the text stays.
        saveTask = null;
        if (result instanceof RespBase && ((RespBase) result).isSuccess()) {
            ViewHelper.showToast(this, "反馈成功");
            finish();
        } else {
            String msg = result instanceof RespBase ? ((RespBase) result).getMsg() : null;
            ViewHelper.showToast(this, StringUtil.isEmpty(msg) ? "反馈失败" : msg);
        }
    }

    @Override
    public void onRespCancel(int taskCode) {

        saveTask = null;
    }

}

/*
 * Shows a join-team request taken from a message and lets the user agree to it or ignore it.
 * initBody reads a MsgItem from the intent extras, fills the title and text, and wires the two
 * buttons. Either button calls doOpt, which runs one background task with the choice as its
 * parameter, and onPostExecute reports the outcome and closes the page. optTask is non-null only
 * while a request runs.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.MsgItem;
import com.bl.module.service.bean.RespBase;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 入团申请
 */

public class JoinTeamActivity extends RootActivity implements IBgProcessCallback {
	
    private View rootView = null;
    private TextView contentTV = null;
    private Button ignoreBtn = null;
    private Button agreeBtn = null;
    
    private MsgItem msgItem = null;
    
    private CBgProcessTask optTask = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		
		if(rootView == null){
			// Only the inflation is cached; the back button and the intent reading below run on
			// every call.
			rootView = LayoutInflater.from(this).inflate(R.layout.more_jointeam, null);
		}
		
		addLeftBtn(getBackBtnBg());
		
		//获取参数
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			Serializable obj = bundle.getSerializable("KEY_MSGITEM");
			if(obj instanceof MsgItem){
				this.msgItem = (MsgItem)obj;
			}
		}
		
		// Without a MsgItem under "KEY_MSGITEM", only the parameter error tip shows and the
		// buttons are never wired, so nothing can be sent.
		if(msgItem == null){
			//参数为空
			ViewHelper.showParamErrorTip(this);
		} else {
			// The title puts the message time on a second line under the notice label.
			String title = "通知\n" + StringUtil.filterString(msgItem.getMsgTime());
			setTitle(title);
			
			String content = StringUtil.filterString(msgItem.getMsgContent()) + ",不知队长您是否同意呢?";
				
			contentTV = (TextView)rootView.findViewById(R.id.msg_jointeam_content);
			ignoreBtn = (Button)rootView.findViewById(R.id.msg_jointeam_ignore);
			agreeBtn = (Button)rootView.findViewById(R.id.msg_jointeam_agree);
			
			contentTV.setText(content);
			ignoreBtn.setOnClickListener(this);
			agreeBtn.setOnClickListener(this);
		}
		
		return rootView;
	}
	
	private void doOpt(boolean isIgnore){
		if(optTask == null){
			optTask = new CNetProcessTask(this, "处理中…", this);
			// The choice travels as params[0]: true means ignore, false means agree.
			optTask.execute(isIgnore);
		}else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == ignoreBtn){
			doOpt(true);
		} else if(v == agreeBtn){
			doOpt(false);
		}
	}
	
	@Override
	public void dispose() {
		
	}

	@Override
	public Object doInBackground(int taskCode, Object... params) {
		
		// Agreeing adds the applicant to the message's team, then marks the message read, as the
		// message list's agree button does; ignoring only marks it read.
		ArrayList<Integer> msgIDList = new ArrayList<Integer>();
		msgIDList.add(msgItem.getMsgID());
		if(Boolean.TRUE.equals(params[0])){
			return MoreService.setMsg2Read(getUserID(), msgIDList);
		}
		RespBase resp = MoreService.agreeJoinTeam(getUserID(), msgItem.getTeamID());
		// A failed agree skips the read marking and its reply goes to onPostExecute; on success,
		// the reply of the read call is not checked.
		if(resp.isSuccess()){
			MoreService.setMsg2Read(getUserID(), msgIDList);
		}
		return resp;
	}

	@Override
	public void onPreExecute(int taskCode) {
		
	}

	@Override
	public void onProgressUpdate(int taskCode, Object... values) {
	
	}

	@Override
	public void onPostExecute(int taskCode, Object result) {
		
		// The result code 5 is set whatever the outcome, before the page closes.
		setResult(5);
		
		// A refused reply shows its message, as the message list does.
		String tip = "处理成功";
		if(!(result instanceof RespBase) || !((RespBase)result).isSuccess()){
			tip = result instanceof RespBase ? ((RespBase)result).getMsg() : null;
			if(StringUtil.isEmpty(tip)){
				tip = "操作失败";
			}
		}
		ViewHelper.showToast(this, tip);
		
		optTask = null;
		
		// The page closes after every reply, whether it succeeded or not; only cancelling leaves
		// it open.
		finish();
	}

	@Override
	public void onRespCancel(int taskCode) {
		
		optTask = null;
	}

}

/*
 * Shows one message passed in the intent under "KEY_MSGITEM" and uses its title as the screen
 * title. If the message is unread, a background task first marks it read on the server, and
 * onPostExecute then shows the content whatever the reply was. A message already marked read shows
 * its content at once. Without a MsgItem extra, the screen keeps the default title and shows no
 * content.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.MsgItem;
import com.bl.module.service.bean.RespBase;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgDetailActivity extends RootActivity implements IBgProcessCallback{
	
	private View rootView = null;
	private TextView contentTV = null;
	private TextView titleTV = null;
	private MsgItem msgItem = null;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		if(rootView == null){
			LayoutInflater inflater = LayoutInflater.from(this);
			rootView = inflater.inflate(R.layout.more_msgdetail, null);
			contentTV = (TextView)rootView.findViewById(R.id.msgdetail_content);
			titleTV = (TextView)rootView.findViewById(R.id.msgdetail_title);
			addLeftBtn(getBackBtnBg());
			setTitle("消息");
			// A missing extra, or one of the wrong type, leaves msgItem null.
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				Serializable obj = bundle.getSerializable("KEY_MSGITEM");
				if(obj instanceof MsgItem){
					msgItem = (MsgItem)obj;
					setTitle(msgItem.getMsgTitle());
				}
			}
			// Must run after msgItem and contentTV are set, because it reads both.
			set2Read();
		}
		return rootView;
	}	
	
	@Override
	public void dispose() {
	}
	
	private void set2Read(){
		if(msgItem != null){
			if(msgItem.isRead() == false){
				CBgProcessTask bgtask = new CBgProcessTask(this, getString(R.string.query_tip_loading), this);
				bgtask.execute();
			}else{
				contentTV.setText(StringUtil.filterString(msgItem.getMsgContent()));
			}
		}
	}
	/**
	 * Sends a one-element id list together with the message's own uid. A null msgItem returns null
	 * without calling the service.
	 */
	@Override
	public Object doInBackground(int reqCode, Object... objs) {
		RespBase resp = null;
		if(msgItem != null){
			ArrayList<Integer> msgIds = new ArrayList<Integer>(0);
			msgIds.add(msgItem.getMsgID());
			resp = MoreService.setMsg2Read(msgItem.getUid(), msgIds);
		}
		return resp;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		
	}

	/**
	 * The result is ignored: the content appears even if marking the message read failed, and the
	 * local isRead flag is not updated.
	 */
	@Override
	public void onPostExecute(int reqCode, Object result) {
		if(msgItem != null){
			contentTV.setText(StringUtil.filterString(msgItem.getMsgContent()));
		}
	}

	@Override
	public void onRespCancel(int reqCode) {
		
	}
	
}

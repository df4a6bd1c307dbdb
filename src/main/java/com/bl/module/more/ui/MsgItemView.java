/*
 * Shows one message row in a list and runs that message's delete and join-team actions.
 * getItemView inflates and wires the row once, and refreshView binds the adapter item into
 * msgItem, which later handlers read. A tap opens the detail screen, a long press asks before
 * deleting, and the agree button accepts a team invitation. Both actions go through doOpt, which
 * runs one network task at a time. The background work only runs when the context is a
 * MsgActivity. When the task finishes, onPostExecute updates the host list or the row and clears
 * optTask so another action can start.
 */
package com.bl.module.more.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.ui.ConfirmDialog;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.MsgItem;
import com.bl.module.service.bean.RespBase;
import com.framework.common.ViewHelper;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.framework.util.ui.activity.BaseActivity;

import java.util.ArrayList;

public class MsgItemView implements IFillAdapterItem, View.OnClickListener, View.OnLongClickListener,IBgProcessCallback {

	/**
	 * Intent extra key under which jump() passes the whole MsgItem to MsgDetailActivity.
	 */
	public static final String KEY_MSGITEM = "KEY_MSGITEM";
	/**
	 * Request code jump() uses when it starts the detail screen for a result.
	 */
	public static final int CALLBACK_RELOAD = 5;
	
	private static final int REQCODE_DELETE = 2324432;
	private static final int REQCODE_AGREE_JOINTEAM = 2324433;
	
	private Context context = null;
	private View rootView = null;
	private TextView timeTv =null;
	private LinearLayout containerLayout = null;
	private TextView titleTv =null;
	private TextView contentTv = null;
	private MsgItem msgItem = null;
	
	private ImageView arrowIV = null;
	private Button agreeBtn = null;
	
	/**
	 * Non-null while a delete or agree request is running; doOpt uses it to refuse a second
	 * request.
	 */
	private CBgProcessTask optTask = null;
	/**
	 * The view is inflated and its listeners attached only on the first call; later calls return
	 * the same rootView, and flag is not read.
	 */
	public View getItemView(Context context, int flag) {
		if(rootView == null){
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.more_msg_item, null);
			timeTv = (TextView)rootView.findViewById(R.id.msgitem_time);
			containerLayout = (LinearLayout)rootView.findViewById(R.id.msgitem_container);
			titleTv = (TextView)rootView.findViewById(R.id.msgitem_title);
			contentTv = (TextView)rootView.findViewById(R.id.msgitem_content);
			arrowIV = (ImageView)rootView.findViewById(R.id.msgitem_arrow);
			agreeBtn = (Button)rootView.findViewById(R.id.msgitem_agree_btn);
			
			rootView.setOnClickListener(this);
			rootView.setOnLongClickListener(this);
			agreeBtn.setOnClickListener(this);
		}
		
		return rootView;
	}

	/**
	 * Keeps the previously bound message and display when the adapter is null or the item at
	 * position is not a MsgItem.
	 */
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		if(base != null && base.getItem(position) instanceof MsgItem){
			msgItem = (MsgItem)base.getItem(position);
			refresh();
		}
		
	}

	private void refresh(){
		if(msgItem != null){
			timeTv.setText(StringUtil.filterString(msgItem.getMsgTime()));
			titleTv.setText(StringUtil.filterString(msgItem.getMsgTitle()));
			contentTv.setText(StringUtil.filterString(msgItem.getMsgContent()));
			
			// The button is hidden first so a reused row does not keep it from an earlier message;
			// type-2 rows show it again only while unread.
			agreeBtn.setVisibility(View.GONE);
			if(msgItem.getMsgType() == 2){
				arrowIV.setVisibility(View.GONE);
				if(!msgItem.isRead()){
					agreeBtn.setVisibility(View.VISIBLE);
				}
			}else{
				arrowIV.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void jump(){
		if(msgItem != null){
			BaseActivity target = (BaseActivity)context;
			
			// When the activity is embedded in a parent BaseActivity, the detail screen is started
			// from the parent.
			if(target.getParent() instanceof BaseActivity){
				target = (BaseActivity)target.getParent();
			}
			
			Intent intent = new Intent(target, MsgDetailActivity.class);
			intent.putExtra(KEY_MSGITEM, msgItem);
			JumpHelper.jumpForResult(target, intent, CALLBACK_RELOAD, false);
		}
	}
	
	public void dispose() {
	}

	public void onItemClick(CBaseAdapter adapter, int position, long id) {
	}

	public void onClick(View v) {
		if(v == agreeBtn){
			// A team ID of 0 or below is refused with an error toast and no request.
			if(msgItem != null && msgItem.getTeamID() > 0){
				doOpt(REQCODE_AGREE_JOINTEAM);
			}else{
				ViewHelper.showToast(context, "参数错误，操作失败");
			}
		}else{
			if(v == rootView){
				// Type-2 rows have no detail screen, which matches refresh() hiding their arrow.
				if(msgItem.getMsgType() != 2){
					jump();
				}
			}
		}
		
	}

	private void showDelConfirmDialog(){
		new ConfirmDialog(context, "提示", "确认删除当前消息", -1, new ICallback(){

			@Override
			public void callback(int callbackType, Object... params) {
				// Deletes only when the dialog reports exactly one Integer equal to 1; any other
				// result does nothing.
				if(params != null && params.length == 1 && params[0] instanceof Integer){
					int what = (Integer)params[0];
					if(what == 1){
						doOpt(REQCODE_DELETE);
					}
				}
			}
			
		}).show();
	}
	public boolean onLongClick(View v) {
		showDelConfirmDialog();
		// Returning true consumes the long press, so the row's click handler does not also open
		// the detail screen.
		return true;
	}
	
	private void doOpt(int reqCode){
		if(optTask == null){
			String tip = "处理中...";
			optTask = new CNetProcessTask(context, reqCode, tip, this);
			optTask.execute();
		}else{
			// A second action while optTask is set shows the wait tip and is dropped.
			ViewHelper.showToast(context, context.getString(R.string.wait_tip));
		}
	}

	public Object doInBackground(int reqCode, Object... params) {
		// The user ID comes from MsgActivity; under any other context this returns null, and
		// onPostExecute then shows the generic failure toast.
		if(context instanceof MsgActivity){
			MsgActivity parent = (MsgActivity)context;
			int uid = parent.getUserID();
			switch (reqCode) {
			case REQCODE_DELETE:{
				return MoreService.delMsg(uid, msgItem.getMsgID());
			}
			case REQCODE_AGREE_JOINTEAM:{
				RespBase resp = MoreService.agreeJoinTeam(uid, msgItem.getTeamID());
				// The message is marked read only after the join succeeds; the result of
				// setMsg2Read is not checked, and the join response is what gets returned.
				if(resp.isSuccess()){//同意成功后将消息状态变成已读
					ArrayList<Integer> msgIDList = new ArrayList<Integer>();
					msgIDList.add(msgItem.getMsgID());
					MoreService.setMsg2Read(uid, msgIDList);
				}
				return resp;
			}
			default:
				break;
			}
		}
		return null;
	}


	public void onPreExecute(int reqCode) {
	}


	public void onProgressUpdate(int reqCode, Object... values) {
	}


	public void onPostExecute(int reqCode, Object result) {
		String tip = null;
		if(result instanceof RespBase){
			RespBase resp = (RespBase)result;
			if(resp.isSuccess()){
				// A successful delete asks MsgActivity to remove the row by message ID, and a
				// successful agree marks the item read so refresh() hides the button.
				if(reqCode == REQCODE_DELETE){
					if(context instanceof MsgActivity){
						((MsgActivity)context).delItemByID(msgItem.getMsgID());
					}
				}else{
					if(reqCode == REQCODE_AGREE_JOINTEAM){
						msgItem.setRead(1);
						refresh();
					}
				}
				tip = "操作成功";
			}else{
				tip = resp.getMsg();
			}
		}
		
		// For example, a null result or a failure with an empty server message leaves tip empty,
		// so the generic failure text is shown.
		if(StringUtil.isEmpty(tip)){
			tip = "操作失败";
		}
		
		if(!StringUtil.isEmpty(tip)){
			ViewHelper.showToast(context, tip);
		}
		// Releasing the task here, and in onRespCancel, lets doOpt accept the next action.
		optTask = null;
	}


	public void onRespCancel(int reqCode) {
		optTask  = null;
	}

	

}

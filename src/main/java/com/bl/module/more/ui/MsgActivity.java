/*
 * Shows the current user's messages as a paged list built on BaseListActivity. initBody sets up
 * the list once and starts the first query, and queries run only while a user is logged in. page
 * holds the last page number the server returned: initPageInfo resets it to 0 for a full reload,
 * and onPostExecute stores the returned page and merges the items into msgList, which the adapter
 * displays. delItemByID removes entries locally and switches the footer between its empty and
 * hidden states.
 */
package com.bl.module.more.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bl.lqdlm.R;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.MsgItem;
import com.bl.module.service.bean.resp.MsgListInfo;
import com.bl.module.service.bean.resp.RespMsgList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.DateUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class MsgActivity extends BaseListActivity{

	private CBaseAdapter adapter = null;
	private View rootView = null;
	private int topType = -1;
	private ArrayList<MsgItem> msgList = null;
	private int page = 0; // 从1开始
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		if(rootView == null){
			rootView = super.initBody(savedInstanceState);
			msgList = (ArrayList<MsgItem>)CListUtil.clear(msgList);
			footerView.setNoContentIcon(R.drawable.icon_no_content);
			footerView.setNoContentText("暂无消息");
			int space = CommonMethod.dip2px(this, 11);
			listView.setPadding(space, space, space, space);
			listView.setDividerHeight(CommonMethod.dip2px(this, 10));
			
			adapter = new CBaseAdapter(this, msgList, MsgItemView.class, listView, false);
			adapter.setScrollCallback(this);
			setTitle("消息");
			addLeftBtn(getBackBtnBg());
			// The first load clears the list and is not an append.
			query(null, false, true);
		}
		return rootView;
	}	
	
	/**
	 * Removes every item with a matching id, duplicates included. The adapter and footer are
	 * refreshed only if something was removed, and a null list does nothing.
	 */
	public void delItemByID(int id){
		if(msgList != null){
			Iterator<MsgItem> iter = msgList.iterator();
			boolean isChanged = false;
			while(iter.hasNext()){
				MsgItem temp = iter.next();
				if(temp.getMsgID() == id){
					iter.remove();
					isChanged = true;
				}
			}
			
			if(isChanged){
				adapter.changeData(msgList);
				if(msgList.size() == 0){
					footerView.showEmptyView();
				}else {
					footerView.hideFooterView();
				}
			}
		}
	}
	
	@Override
	public void query(String tip, boolean addOrNot, boolean clearAllOrNot) {
		// Without a logged-in user no request is made; only a login toast is shown.
		if(getUserInfo() != null){
			super.query(tip, addOrNot, clearAllOrNot);
		}else {
			ViewHelper.showToast(this, "请先登陆");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result code of 5 from a started activity triggers a full reload starting again from
		// page 1.
		if(resultCode == 5){
			query(null, false, true);
		}
	}

	@Override
	public PageParam initPageInfo(PageParam pageparam) {
		// A null pageparam, or one that is not a full reload, leaves page unchanged.
		if(pageparam != null && pageparam.isClearAll()){	
			page = 0;
		}
		return pageparam;
	}
	
	@Override
	protected Object doInBackground(int reqCode, String lastNews, boolean addOrNot) {
		int uid = getUserID();
		// The page after the last one loaded is asked for, so page 0 asks for page 1. Only a
		// successful reply changes page, to the server's page number.
		return MoreService.getMsgList(uid, page + 1);
	}

	/**
	 * A failed reply toasts an error, and a result that is not a RespMsgList changes nothing
	 * silently. On success, clearAllOrNot empties the list first; addOrNot appends the new items
	 * at the end, otherwise they are inserted at the front. For example, [a, b] with reply [c] and
	 * addOrNot false becomes [c, a, b]. The adapter is refreshed in every case.
	 */
	@Override
	protected ArrayList onPostExecute(int reqCode, Object result, boolean addOrNot, boolean clearAllOrNot) {
		boolean isSuccess = false;
		ArrayList<MsgItem> temp = null;
		if(result instanceof RespMsgList){
			RespMsgList resp = (RespMsgList)result;
			if(resp.isSuccess()){
				isSuccess = true;
			    MsgListInfo msgInfo = resp.getMsgInfo();
			    if(msgInfo != null){
			    	page = msgInfo.getPage();
			    	temp = msgInfo.getMsgList();
			    }
			}else {
				toastShow(R.string.get_data_failure);
			}
		}
		
		temp = (ArrayList<MsgItem>)CListUtil.filter(temp);
		if(isSuccess){
			if(clearAllOrNot){
				CListUtil.clear(msgList);
			}
			if(addOrNot){
				msgList.addAll(CListUtil.filter(temp));
			}else {
				msgList.addAll(0, CListUtil.filter(temp));
			}
		}
		
		// temp is emptied only after its items have been copied into msgList.
		if(temp != null){
			temp.clear();
		}
		adapter.changeData(msgList);
		return msgList;
	}

	/**
	 * Builds 0 to 19 random sample messages with times within the last 24 hours. Each is given one
	 * of two titles, with type 2 or 0, and a read flag of 0 or 1.
	 */
	private ArrayList<MsgItem> justForDemo(){
		ArrayList<MsgItem> msgList = new ArrayList<MsgItem>();
		int count = new Random().nextInt(20);
		for(int i = 0; i < count; i++){
			MsgItem item = new MsgItem();
			long now = System.currentTimeMillis() - new Random().nextInt(24 * 60 * 60 * 1000);
			item.setMsgTime(DateUtil.getDayByMS(now));
			item.setMsgContent("天之蓝" + i + "”申请加入“火箭队”");
			int type = 0;
			if(new Random().nextBoolean()){
				item.setMsgTitle("入队申请");
				type = 2;
			}else {
				item.setMsgTitle("系统消息");
			}
			item.setMsgType(type);
			item.setRead(new Random().nextInt(2));
			msgList.add(item);
		}
		return msgList;
	}
	
}

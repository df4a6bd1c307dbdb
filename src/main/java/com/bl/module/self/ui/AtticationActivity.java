/*
 * Shows either the list of users someone follows or their fans, for the signed-in user or for the
 * uid passed in the intent extras. Loading goes through query. The doInBackground override picks
 * one of four UserService requests, and the onPostExecute override merges the reply into
 * atticationList and rebinds the CBaseAdapter. Each row is an AtticationItemView, which calls back
 * into removeFirend, refreshListView and the search-dialog methods after a follow change. Only the
 * user's own follow list gets a search button. Changes made in that dialog set isChangedBySearch,
 * and refreshForSearch then reloads this list when the dialog closes.
 */
package com.bl.module.self.ui;

import android.os.Bundle;
import android.view.View;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.AtticationItem;
import com.bl.module.service.bean.resp.RespAtticationList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * 关注，粉丝列表Activity
 */
public class AtticationActivity extends BaseListActivity implements ICallback {
	
	/**
	 * Used by setChange as the result code, so the calling screen can tell that the list changed
	 * and reload.
	 */
	public static final int REQCODE_REFRESH = 10;
	
	/**
	 * Intent extra: true selects the follow list. When extras exist but this key is missing, the
	 * fans list is shown; with no extras at all isAttication keeps its default true.
	 */
	public static final String KEY_IS_ATTICATION = "K_IS_ATTICATION";
	//是否查看别人的粉丝/关注页
	public static final String KEY_UID = "KEY_UID";
	private CBaseAdapter adapter = null;
	private View rootView = null;
	private ArrayList<AtticationItem> atticationList = null;
	private AtticationSearchDialog searchPopupWindow = null;
	/**
	 * Callback type tested in callback.
	 */
	private final int CALLBACK_SEARCH = 90000;
	/**
	 * Read in initBody for the title and item flag, and in doInBackground to choose the request.
	 */
	private boolean isAttication = true;
	//UID
	private int uid = -1;
	// 是否本人
	private boolean isSelf = false;
	//自己列表涉及到搜索
	private boolean isChangedBySearch = false;
	
	@SuppressWarnings("unchecked")
	@Override
	public View initBody(Bundle savedInstanceState) {
		rootView = super.initBody(savedInstanceState);
		atticationList = (ArrayList<AtticationItem>) CListUtil.clear(atticationList);
		
		//Footer
		footerView.setNoContentIcon(R.drawable.icon_no_content);
		footerView.setNoContentText("暂无数据");
		
		//Init Data
		Bundle bundle = getIntent().getExtras();
		// Starts as the follow-list flag and is switched only in the fans branch. The flag tells
		// each row whether tapping its badge can unfollow or only follow.
		int flag = AtticationItemView.FLAG_ATTICATION;
		if (bundle != null) {
			isAttication = bundle.getBoolean(KEY_IS_ATTICATION, false);
			uid = bundle.getInt(KEY_UID, -1);
		}
		// A missing uid (-1) or any value of 0 or below falls back to the signed-in user, so
		// isSelf then becomes true.
		if(uid<=0) {
			uid = getUserID();
		}
		isSelf = isSelf(uid);
		if (isAttication) //关注列表
		{
			if(isSelf) {
				setTitle("我的关注");
				// Only the user's own follow list gets the right button, which onClickRightBtn
				// turns into the search dialog.
				addRightBtn(getAddBtnBg());
			}else {
				setTitle("TA的关注");
			}
		} else {	//粉丝列表
			if(isSelf) {
				setTitle("我的粉丝");
			}else {
				setTitle("TA的粉丝");
			}
			flag = AtticationItemView.FLAG_FANS;
		}
		
		//List View Init
		adapter = new CBaseAdapter(this, atticationList, AtticationItemView.class, listView, false, flag);
		adapter.setScrollCallback(this);
		
		//Button Init
		addLeftBtn(this.getBackBtnBg());
		
		//加载数据
		query(null, false, true);
		
		return rootView;
	}
	
	/**是否本人*/
	public boolean isSelf() {
		return isSelf;
	}
	
	@Override
	public void onClickRightBtn() {
		doSearch();
	}
	
	/***
	 * 有变化，需要关注列表刷新
	 */
	public void setChange() {
		setResult(REQCODE_REFRESH);
	}
	
	/***
	 * 删除关注/粉丝
	 */
	public void removeFirend(int firendID) {
		// Removes every entry with that friend id, duplicates included, through the iterator so
		// the list is not changed under the loop. The adapter is then given the shortened list.
		if(atticationList != null) {
			for(Iterator<AtticationItem> it = atticationList.iterator();it.hasNext();) {
				AtticationItem item = it.next();
				if(item.getFriendid() == firendID) {
					it.remove();
				}
			}
			if(adapter != null) {
				adapter.changeData(atticationList);
			}
		}
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshListView() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/***
	 * 由搜索页添加、取消关注时刷新
	 * 只处理由增加关注状态变化
	 */
	public void refreshSearchListView() {
		// Marks that the search changed follow state, so refreshForSearch reloads this list when
		// the dialog is dismissed.
		isChangedBySearch = true;
		if(searchPopupWindow != null) {
			searchPopupWindow.refreshListView();
		}
	}
	
	/***
	 * 由搜索页添加、取消关注时刷新
	 * 只处理由关注状态变化到非关注状态
	 * 需删除个项
	 */
	public void removeFirendFromSearchListView(int firendID) {
		isChangedBySearch = true;
		if(searchPopupWindow != null) {
			searchPopupWindow.removeFirend(firendID);
		}
	}
	
	/***
	 * 如果搜索是改变个列表，则需要刷新初始列表
	 */
	public void refreshForSearch() {
		if(isChangedBySearch) {
			// Reset before reloading so that a later dismiss with no new changes does not reload
			// again.
			isChangedBySearch = false;
			query(null, false, true);
		}
	}
	
	/**
	 * 当前页搜索
	 */
	private void doSearch() {
		// Any open dialog is cancelled and a new one is built, so every search starts with empty
		// results.
		if(searchPopupWindow != null && searchPopupWindow.isShowing()) {
			searchPopupWindow.cancel();
		}
		searchPopupWindow = new AtticationSearchDialog(this);
		searchPopupWindow.show();
	}

	@Override
	public void callback(int callbackType, Object... params) {
		if(callbackType == this.CALLBACK_SEARCH
				&& params != null && params.length == 1
				&& params[0] instanceof String) {
		}
		
	}
	
	@Override
	public void dispose() {
		// Dismissing also fires the dialog's dismiss listener, which calls refreshForSearch.
		if(searchPopupWindow != null) {
			searchPopupWindow.dismiss();
			searchPopupWindow = null;
		}
	}

	/**
	 * 置空参数，表示从头开始获取分页记录
	 */
	@Override
	public PageParam initPageInfo(PageParam p) {
		// With an empty list, load-more is forced off. Any request that is not load-more clears
		// everything, and lastTime is always null, so every request starts from the first page.
		// Example: empty list with load-more asked gives loadMore false and clearAll true.
		if (p != null) {
			String lastTime = null;
			//如果无数据
			if (CListUtil.isEmpty(atticationList)) {
				p.setLoadMore(false);
			}

			if (!p.isLoadMore()) {
				p.setClearAll(true);
			}

			p.setLasttime(lastTime);
		}
		return p;
	}

	/**
	 * 请求网络
	 */
	@Override
	protected Object doInBackground(int reqCode, String lastTime,
									boolean isLoadMore) {
		// The signed-in user's id is always sent as the viewer. Own follows pass a null keyword,
		// other users' lists also pass uid, and own fans pass only the viewer id.
		return isAttication ? isSelf ? UserService.getMyAtticationList(getUserID(),null):
			UserService.getTAAtticationList(getUserID(),uid)
		: isSelf ? UserService.getMyFansList(getUserID())
							: UserService.getTAFansList(getUserID(),uid);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected ArrayList onPostExecute(int reqCode, Object result,
			boolean isLoadMore, boolean isClearAll) {

		boolean isSuccess = false;
		String tip = null;
		ArrayList<AtticationItem> tempList = null;
		
		// Any other result, null included, leaves isSuccess false and tip null, so the generic
		// failure toast below is shown.
		if (result instanceof RespAtticationList) {
			RespAtticationList resp = (RespAtticationList)result;
			if (resp.isSuccess()) {
				isSuccess = true;
				//Fetch Data
				tempList = resp.getAtticationList();
			} else {
				tip = resp.getMsg();
			}
		}

		//监听回调
		if(isSuccess) {
			tempList = (ArrayList<AtticationItem>) CListUtil.filter(tempList);
			if (isSuccess) {
				// 刷新全部数据
				if (isClearAll) {
					CListUtil.clear(atticationList);
				}

				// The request carries no cursor, so load-more results hold the first page again and
				// replace the list; refresh results are inserted at the front.
				if (isLoadMore) {
					CListUtil.clear(atticationList);
					atticationList.addAll(CListUtil.filter(tempList));
				} else {
					atticationList.addAll(0, CListUtil.filter(tempList));
				}
			}
			// Cleared only after its items were copied into atticationList, so the rows keep their
			// entries.
			if(tempList != null) {
				tempList.clear();
			}
			adapter.changeData(atticationList);
		} else if (StringUtil.isEmpty(tip)) {
			// Used only when the reply did not bring its own message.
			tip = "获取数据失败";
		}

		if (!StringUtil.isEmpty(tip)) {
			ViewHelper.showToast(this, tip);
		}
		// The merged list is handed back to the base class after the adapter has been updated.
		return atticationList;
	}
	
	/***
	 * 测试数据
	 */
	public static ArrayList<AtticationItem> justForDemo() {
		ArrayList<AtticationItem> tempList = new ArrayList<AtticationItem>();
		int count = new Random().nextInt(20);
		for(int i = 0; i < count; i++) {
			AtticationItem item = new AtticationItem();
			item.setFaceUrl("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
			item.setName("Cuckoo"+i);
			int relationType  = new Random().nextInt(3);
			item.setRelationType(relationType);
			tempList.add(item);
		}
		return tempList;
	}
}

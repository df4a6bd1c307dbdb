/*
 * Shows a user's match honors as a grid with three items per row. The user is the current one or
 * the uid passed in the extras. initUI inflates the page and starts the inner Query task. That
 * task fetches the filter list once and then the honors for the current matchID, and its post
 * handler calls refreshHonor. The "筛选" button opens a ChooseDialog built from the cached filter
 * list. A choice comes back through callback, which sets matchID and queries again. queryTask
 * stops overlapping requests.
 */
package com.bl.module.self.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.HonorFilterItem;
import com.bl.module.service.bean.HonorItem;
import com.bl.module.service.bean.MatchHonorInfo;
import com.bl.module.service.bean.resp.RespHonorFilterItemList;
import com.bl.module.service.bean.resp.RespMatchHonor;
import com.bl.module.share.ui.SharePopupWindow;
import com.bl.module.splash.ui.ChooseDialog;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.img.ICallback;
import com.framework.util.log.UmengUtil;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

import java.util.ArrayList;
import java.util.Random;

public class HonorActivity extends RootActivity implements View.OnClickListener, ICallback  {
	public static final String KEY_UID = "KEY_UID";
	/**
	 * Request code given to ChooseDialog and checked in callback to recognise the filter choice.
	 */
	private final int CALLBACK_FILTER = 2330;

	private View rootView = null;
	private View honorRootView, nocontentView = null;
	private LinearLayout honorLayout = null;
	private Button shareBtn = null;
	private CBgProcessTask queryTask = null;
	/**
	 * Set only when the first query gets a successful, non-empty filter list; while it stays null,
	 * the filter button shows a "no data" alert.
	 */
	private ArrayList<HonorFilterItem> honorFilterList = null;
	private boolean isFirstQuery = true;//用于是否要重新获取筛选列表	
	/**
	 * Null for the first query; later set from the chosen filter item's match ID.
	 */
	private String matchID = null;
	private MatchHonorInfo matchHonorInfo = null;
	/**
	 * -1 marks that no uid was supplied.
	 */
	private int uid = -1;
	private boolean isSelf = false;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		
		if(rootView == null){
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0 when the key is missing, so uid stays -1 only when there
				// are no extras at all.
				uid = bundle.getInt(KEY_UID);
			}
			// Viewing one's own honors, or passing no uid, switches to the logged-in user's id and
			// enables sharing.
			if (isSelf(uid) || uid == -1) {
				uid = getUserID();
				isSelf = true;
				setTitle("我的荣耀");
			} else {
				setTitle("TA的荣耀");
			}
			addLeftBtn(getBackBtnBg());
			addRightBtn("筛选");
			getRightBtn().setTextSize(18);
			// The right button's layout params are replaced so it wraps its text at the larger
			// size.
			getRightBtn().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			initUI();
		}
		
		return rootView;
	}
	
	private void initUI() {
		rootView = LayoutInflater.from(this).inflate(R.layout.honor, null);
		honorLayout = (LinearLayout) rootView.findViewById(R.id.honor_container);
		honorRootView = rootView.findViewById(R.id.honor_rootview);
		nocontentView = rootView.findViewById(R.id.noconent);
		// The empty-state view shows until a query returns at least one honor.
		honorRootView.setVisibility(View.GONE);
		nocontentView.setVisibility(View.VISIBLE);
		
		shareBtn = (Button) rootView.findViewById(R.id.honor_share);
		if (isSelf) {
			shareBtn.setOnClickListener(this);
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		query();
	}
	
	/**
	 * 刷新荣耀
	 * @param honorInfo
	 */
	public void refreshHonor(MatchHonorInfo honorInfo) {
		// Old items are cleared first, so each query replaces the grid instead of adding to it.
		honorLayout.removeAllViews();
		boolean isHaveHonor = false; // 是否有荣耀
		if (honorInfo != null) {
			this.matchHonorInfo = honorInfo;
			ArrayList<HonorItem> honorList = matchHonorInfo.getHonorItemList();
			if (!CListUtil.isEmpty(honorList)) {
				isHaveHonor = true;
			}
			LinearLayout rowLayout = null;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			lp.gravity = Gravity.CENTER;
			// A new row starts at every index divisible by 3; for example, 7 items give rows of 3,
			// 3 and 1. The shared params use weight 1, so items in a row split its width evenly.
			for (int i = 0; i < honorList.size(); i++) {
				if (i % 3 == 0) {
					rowLayout = new LinearLayout(this);
					rowLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams
							(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					honorLayout.addView(rowLayout);
				}
				HonorItem honorItem = honorList.get(i);
				HonorItemView itemView = new HonorItemView(this, honorItem);
				rowLayout.addView(itemView.getRootView(), lp);
			}
		}
		// A null honorInfo or an empty list leaves the empty-state view visible.
		if (isHaveHonor) {
			honorRootView.setVisibility(View.VISIBLE);
			nocontentView.setVisibility(View.GONE);
		} else {
			honorRootView.setVisibility(View.GONE);
			nocontentView.setVisibility(View.VISIBLE);
		}
	}
	
	public View getRootView() {
		return rootView;
	}
	
	@Override
	public void dispose() {
	}
	
	private void showFilterPage() {
		if (honorFilterList == null) {
			new CAlertDialog(this, "提示", "暂时没有数据可供筛选", getString(R.string.label_ok)).show();
		} else {
			// The labels keep the list's order, so the index returned by ChooseDialog maps
			// straight back to honorFilterList.
			ArrayList<String> filterList = new ArrayList<>();
			for (HonorFilterItem item : honorFilterList) {
				filterList.add(item.toString());
			}
			new ChooseDialog(this, CALLBACK_FILTER, filterList, 4, false, this).show(getContainerView());
		}
	}
	
	@Override
	public void onClickRightBtn() {
		showFilterPage();
	}
	
	public void query() {
		if (queryTask == null) {
			// The Query instance, not the activity, receives the task callbacks.
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), new Query());
			queryTask.execute();
		} else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == shareBtn) {
			UmengUtil.onEvent(this, "SELF_MYHONOR_SHARE");
			// The share image is a drawing-cache bitmap of the container view as it looks on
			// screen.
			getContainerView().buildDrawingCache();
			Bitmap bt = getContainerView().getDrawingCache();
			new SharePopupWindow(this, bt).show(rootView);
		}
	}
	
	class Query extends CBgProcess {

		@Override
		public Object doInBackground(int reqCode, Object... params) {
			// The flag is cleared before the request, so the filter list is requested only once,
			// even if that request fails.
			if (isFirstQuery) {
				isFirstQuery = false;
				RespHonorFilterItemList resp = UserService.getHonorFilterList("" + uid);
				if (resp.isSuccess() && !CListUtil.isEmpty(resp.getHonorFilterList())) {
					honorFilterList = resp.getHonorFilterList();
				}
			}
			// On the first query matchID is null; after a filter choice it holds the chosen match
			// ID.
			return UserService.getMatchHonor("" + uid, matchID);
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
			String tip = null;
			MatchHonorInfo tempInfo = null;
			if (result instanceof RespMatchHonor) {
				RespMatchHonor resp = (RespMatchHonor) result;
				if (resp.isSuccess()) {
					isSuccess = true;
					tempInfo = resp.getMatchHonorInfo();
				} else {
					tip = resp.getMsg();
				}
			}
			// A success with no honor info still calls refreshHonor, which then shows the empty
			// state.
			if (isSuccess) {
				refreshHonor(tempInfo);
			} else {
				// Failure with no server message falls back to the default "获取失败" toast.
				tip = StringUtil.isEmpty(tip) ? "获取失败" : tip;
			}
			if (!StringUtil.isEmpty(tip)) {
				ViewHelper.showToast(HonorActivity.this, tip);
			}
			// Clearing the guard allows the next query, for example one started by a filter
			// choice.
			queryTask = null;
		}

		@Override
		public void onRespCancel(int reqCode) {
			queryTask = null;
		}
		
		/**
		 * Fills the six honor counts with random values from 0 to 99.
		 */
		private MatchHonorInfo justForDemo() {
			MatchHonorInfo honorInfo = new MatchHonorInfo();
			honorInfo.setDefengwang(new Random().nextInt(100));
			honorInfo.setGaimaowang(new Random().nextInt(100));
			honorInfo.setLanbanwang(new Random().nextInt(100));
			honorInfo.setQiangduanwang(new Random().nextInt(100));
			honorInfo.setYuantouwang(new Random().nextInt(100));
			honorInfo.setZhugongwang(new Random().nextInt(100));
			
			return honorInfo;
		}
	}

	@Override
	public void callback(int callbackType, Object... params) {
		if (callbackType == CALLBACK_FILTER) {
			// Expects the chosen index as an Integer in params[0]; an index at or beyond the list
			// size is ignored.
			if (params!= null && params.length > 0 && params[0] instanceof Integer) {
				int index = (Integer) params[0];
				if (honorFilterList != null && honorFilterList.size() > index) {
					// The match ID is stored as a string, and the honors are re-queried for that
					// match.
					matchID = "" + honorFilterList.get(index).getMatchID();
					query();
				}
			}
		}
	}
	
	/**
	 * 显示荣耀的详细信息
	 * @param honorItem
	 */
	public void showHonorDetailDialog(HonorItem honorItem) {
		// Passes the current matchID, the uid as a string and whether the honors are the user's
		// own.
		new HonorDetailDialog(this, honorItem,matchID,""+uid,isSelf).show();
	}
}

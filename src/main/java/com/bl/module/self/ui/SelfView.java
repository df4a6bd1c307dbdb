/*
 * Builds the profile screen from three sub-views that share one inflated layout, loads the profile
 * through one background task, and routes activity results to those sub-views. query starts a
 * CNetProcessTask that calls back into this object. onPreExecute shows the refresh indicator and
 * doInBackground fetches the profile. onPostExecute or onRespCancel then stops the indicator and
 * clears queryTask, so another query can start. A successful fetch is stored on the parent
 * activity's userInfo and pushed to every sub-view by refresh.
 */
package com.bl.module.self.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bl.lqdlm.R;
import com.bl.module.common.ui.TakePhotoDialog;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespUserInfo;
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.TakePhotoUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.ui.activity.BaseActivity;

/*
 * 个人资料界面
 */
public class SelfView implements IBgProcessCallback {
	public static final String KEY_UID = "K_UID";
	public static final String KEY_FORCE_QUERY = "K_FORCE_QUERY";
	private View rootView = null;
	private SelfDetailView detailView = null;
	private SelfFunListView funListView = null;
	private SelfHonorAndVisitView honorAndVisitView = null;

	/**
	 * True until the first onResume, so the automatic query runs only once per instance; later
	 * loads need an explicit query call.
	 */
	private boolean needReload = true;
	/**
	 * Non-null while a profile request is in flight. It is the guard that rejects overlapping
	 * queries, and it is reset in both onPostExecute and onRespCancel.
	 */
	private CBgProcessTask queryTask = null;
	private SelfActivity parent = null;
	private PullToRefreshListView pullRefreshListView = null;

	/**
	 * The pull-to-refresh list is used only for its refresh indicator. initUI runs here, so the
	 * sub-views exist before any callback can touch them.
	 */
	public SelfView(SelfActivity parent, PullToRefreshListView pullRefreshListView) {
		super();
		this.parent = parent;
		this.pullRefreshListView = pullRefreshListView;
		initUI();
	}

	public View getRootView() {
		return rootView;
	}

	private void initUI() {
		// Inflated with no parent view; each sub-view is handed this same root together with the
		// activity.
		rootView = LayoutInflater.from(parent).inflate(R.layout.self, null);
		detailView = new SelfDetailView(parent, rootView);
		funListView = new SelfFunListView(parent, rootView);
		honorAndVisitView = new SelfHonorAndVisitView(parent, rootView);
	}

	/**
	 * If an earlier task is still tracked, this shows a wait toast instead of starting a second
	 * request.
	 */
	public void query() {
			if (queryTask == null) {
				// This object is the callback, so the request's lifecycle arrives through the
				// IBgProcessCallback methods below.
				queryTask = new CNetProcessTask(parent, null, this);
				queryTask.execute();
			} else {
				ViewHelper.showToast(parent, parent.getString(R.string.wait_tip));
			}
	}

	public  void onResume(){
		if (needReload) {
			needReload = false;
			query();
		}
		
		// Redraws the title, detail and function list from the parent's cached user info only for
		// the user's own profile; the honor-and-visit section is redrawn only by refresh.
		if (parent.getUserInfo() != null && detailView != null && funListView != null && parent.isSelf()) {
			parent.setTitle(StringUtil.filterString(parent.getUserInfo().getRealName()));
			detailView.refreshUI(parent.getUserInfo());
			funListView.refreshUI(parent.getUserInfo());
		} 
	}

	/**
	 * Expects a non-null userInfo; the real name goes through StringUtil.filterString before
	 * becoming the title.
	 */
	public void refresh(UserInfo userInfo) {
		parent.setTitle(StringUtil.filterString(userInfo.getRealName()));
		detailView.refreshUI(userInfo);
		funListView.refreshUI(userInfo);
		honorAndVisitView.refreshUI(userInfo);
	}

	/**
	 * Dispatches on requestCode. 100 (when TakePhotoDialog.photoPath is non-empty) and 101 (when
	 * the intent carries a Uri) both call startPhotoZoom with 102. The result therefore returns
	 * here as 102, where the bitmap is saved through detailView. Codes 1 and 10 only redraw one
	 * sub-view from parent.getUserInfo().
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1){
			if (detailView != null && parent.isSelf()) {
				detailView.refreshUI(parent.getUserInfo());
				
			}
		}else if(requestCode == 100){
			
			if (!StringUtil.isEmpty(TakePhotoDialog.photoPath)) {
				BaseActivity target = parent;
				// 对于TabActivity内嵌的Activity的情况
				if (parent.getParent() instanceof BaseActivity) {
					target = (BaseActivity) parent.getParent();
				}
				TakePhotoUtil.startPhotoZoom(target, TakePhotoDialog.photoPath, 102);
			}
		}else if(requestCode == 101){
			if (data != null && data.getData() != null) {
				BaseActivity target = parent;
				// 对于TabActivity内嵌的Activity的情况
				if (parent.getParent() instanceof BaseActivity) {
					target = (BaseActivity) parent.getParent();
				}
				TakePhotoUtil.startPhotoZoom(target, data.getData(),  102);
			}
		}else if(requestCode == 102){
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The returned image is read as a Bitmap from the extra named data; if it is
					// missing, a toast is shown instead of saving.
					Bitmap photo = extras.getParcelable("data");
					if (photo == null) {
						ViewHelper.showToast(parent, "图片不存在");
					} else {
						if (detailView != null) {
							detailView.doSaveFace(photo);
						}
					}
				}
			}
		}else if(requestCode == 10){
			if(funListView != null){//重新检测分享按钮状态
				funListView.refreshUI(parent.getUserInfo());
			}
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// Queries with the logged-in user ID and the profile uid being viewed; onPostExecute acts
		// on the result only if it is a RespUserInfo.
		return UserService.getMyProfile(parent.getUserID(), parent.getUid());
	}

	@Override
	public void onPreExecute(int reqCode) {
			pullRefreshListView.setRefreshingInternal(true);
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		// Example: a failed RespUserInfo with an empty message, or a result of another type,
		// leaves msg empty, so the generic failure text is shown. A success leaves msg null, so no
		// toast appears.
		boolean isSuccess = false;
		String msg = null; // 要显示的消息 应该是error 如果不为空 一般表示有问题
		if (result instanceof RespUserInfo) {
			RespUserInfo resp = (RespUserInfo) result;
			if (resp.isSuccess()) {
				isSuccess = true;
				parent.userInfo = resp.getUserInfo();
				// Stamps the queried uid onto the returned user info, so later redraws and isSelf
				// checks refer to the requested profile.
				parent.userInfo.setUid(parent.getUid());
				if(parent.isSelf(parent.getUid())){//如果是当前登陆人的信息 应该更新下本地缓存
					parent.setUserInfo(parent.userInfo);
				}
				refresh(parent.userInfo);
			} else {
				msg = resp.getMsg();
			}
		}
		
		if (!isSuccess && StringUtil.isEmpty(msg)) {
			msg = "获取失败";
		}
		
		if (msg != null) {
			ViewHelper.showToast(parent, msg);
		}
		// Without this reset on both completion paths, every later query would only show the wait
		// toast.
		pullRefreshListView.onRefreshComplete();
		queryTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
		pullRefreshListView.onRefreshComplete();
		queryTask = null;
	}
}

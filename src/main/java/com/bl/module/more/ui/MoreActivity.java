/*
 * Builds a settings-style menu screen inside a scroll view and sends taps on its rows either to
 * other screens or to an upgrade check. initBody creates the scroll view once, and reload fills it
 * with a SettingListView on its first call only. Tapping the update row starts a background
 * network task, and only one runs at a time. Its result shows either an "up to date" dialog or a
 * new-version dialog whose confirm button downloads the stored AppInfo. checkTask is cleared when
 * the task finishes or is cancelled, which allows the next check.
 */
package com.bl.module.more.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.self.ui.ChangePwdActivity;
import com.bl.module.self.ui.ConfirmDialog;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.AppInfo;
import com.bl.module.service.bean.resp.RespCheckUpgrad;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.DwnloadUtil;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.setting.IClickItemCallback;
import com.framework.util.ui.setting.SettingItemView;
import com.framework.util.ui.setting.SettingListView;
import com.framework.util.ui.setting.bean.SettingInfo;

import java.util.ArrayList;
import java.util.Random;

public class MoreActivity extends RootActivity 
						  implements IClickItemCallback, IBgProcessCallback, ICallback{

	/**
	 * Rows are identified by ordinal(), both when they are built in initGroupValues and when they
	 * are matched in onRespClick. Only MSG, ABOUT, FEEDBACK and CHECK_UPDATE get rows, so the
	 * other branches of onRespClick run only if a row with their ordinal is added.
	 */
	public static enum MoreItem{
		CHANGE_PWD,
		BOUND_PHONENO,
		MSG,
		ALLIANCE_DEC,
		ABOUT,
		FEEDBACK,
		EVALUATE,
		CHECK_UPDATE
	}
	
	/**
	 * Sent by refreshMsgCountByHandler and handled in handleMessage, so the count refresh runs on
	 * the handler's thread rather than on the caller's.
	 */
	private final static int MSG_REFRESH_NEWMSG = 1000000;
	/**
	 * Request code given to the new-version ConfirmDialog; callback uses it to recognise that
	 * dialog's result.
	 */
	private final int CALLBACK_NEW_VERSION = 33333;
	private ArrayList<ArrayList<SettingInfo>> groupList = null;
	private ScrollView rootScollView = null;
	private SettingListView settingListView = null;
	private boolean isLoaded = false;
	/**
	 * Non-null while an upgrade check is running; startCheckUpgard relies on this to refuse a
	 * second check at the same time.
	 */
	private CBgProcessTask checkTask = null;
	/**
	 * Newer-version info from the last check, kept so callback can pass it to startDownload after
	 * the dialog is confirmed.
	 */
	private AppInfo appInfo = null;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// Repeated initBody calls return the same scroll view instead of building a new one.
		if(rootScollView == null){
			rootScollView = new ScrollView(this);
			setTitle("更多");
			rootScollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			int paddingL = CommonMethod.dip2px(this, 20);
			int paddingV = CommonMethod.dip2px(this, 16);
			rootScollView.setPadding(paddingL, paddingV, paddingL, 0);
			getWindow().getDecorView().setTag(this);

		}
		return rootScollView;
	}


	@Override
	public void reload() {
		// The list is built only on the first reload; later calls do nothing.
		if(isLoaded == false){
			isLoaded = true;
			initGroupView();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == MSG_REFRESH_NEWMSG){
			resetMessageCount();
		}
		return super.handleMessage(msg);
	}

	@Override
	public void refreshMsgCountByHandler(){
		if(handler != null){
			handler.sendEmptyMessage(MSG_REFRESH_NEWMSG);
		}
	}
	
	private void resetMessageCount(){
		if(settingListView != null){
		}
	}
	
	private void initGroupView(){
		if(settingListView == null){
			initGroupValues();
			// ScrollView accepts a single direct child, so any previous content is removed before
			// the list view is added.
			rootScollView.removeAllViews();
			settingListView = new SettingListView(this, groupList, this);
			rootScollView.addView(settingListView.getRootView());
		}
	}
	
	/**
	 * Two groups are built: the first holds the message row, and the second holds about, feedback
	 * and check update. Each row passes right icon type 1 and tip count -1.
	 */
	private void initGroupValues() {
		if (groupList != null) {
			groupList.clear();
		}
		groupList = new ArrayList<ArrayList<SettingInfo>>();
		ArrayList<SettingInfo> secondGroupList = new ArrayList<SettingInfo>();
		groupList.add(secondGroupList);
		addSettingInfo(secondGroupList, MoreItem.MSG.ordinal(),
				"消息", 1, -1, R.drawable.icon_setting_msg);
		
		ArrayList<SettingInfo> thirdGroupList = new  ArrayList<SettingInfo>();
		groupList.add(thirdGroupList);
		addSettingInfo(thirdGroupList, MoreItem.ABOUT.ordinal(),
				"关于我们", 1, -1, R.drawable.icon_setting_about);
		addSettingInfo(thirdGroupList, MoreItem.FEEDBACK.ordinal(),
				"意见反馈", 1, -1, R.drawable.icon_setting_feedback);
		addSettingInfo(thirdGroupList, MoreItem.CHECK_UPDATE.ordinal(),
				"检查更新", 1, -1, R.drawable.icon_setting_checkupgrade);
	}

	/**
	 * A null group list is skipped silently, and no row is added.
	 */
	private void addSettingInfo(ArrayList<SettingInfo> groupList, 
			int id, String title, int rightIconType, int tipCount, int leftIcon) {
		
		if (groupList != null) {
			SettingInfo settingInfo = new SettingInfo();
			settingInfo.setId(id);
			settingInfo.setTitle(title);
			settingInfo.setRigthIconType(rightIconType);
			settingInfo.setTipCount(tipCount);
			settingInfo.setLeftIcon(leftIcon);
			groupList.add(settingInfo);
		}
	}
	
	@Override
	public void onRespClick(int id, Object obj) {
		// Clicks from any source other than a SettingItemView are ignored.
		if (obj instanceof SettingItemView) {
			if(id == MoreItem.MSG.ordinal()){
				JumpHelper.jump(this, MsgActivity.class, false);
			}else if(id == MoreItem.ALLIANCE_DEC.ordinal()){
				JumpHelper.jump(this, AllianceDecActivity.class, false);
			}else if(id == MoreItem.ABOUT.ordinal()){
				JumpPageHelper.jump2About(this);
			}else if(id == MoreItem.FEEDBACK.ordinal()){
				JumpHelper.jump(this, FeedbackActivity.class, false);
			}else if(id == MoreItem.EVALUATE.ordinal()){
				ViewHelper.showToast(this, "评价软件");
			}else if(id == MoreItem.CHECK_UPDATE.ordinal()){
			
				startCheckUpgard();
				
			}else if(id == MoreItem.CHANGE_PWD.ordinal()){
				// Changing the password and binding a phone number both need a logged-in user.
				// Without user info, the user is sent to the login page after a tip instead.
				if(getUserInfo() == null){
					JumpPageHelper.jump2LoginPageAfterTip(this);
				}else{
					Intent intent = new Intent(this, ChangePwdActivity.class);
					intent.putExtra("KEY_USERINFO", getUserInfo());
					intent.putExtra("KEY_CHANGE_BY_NORMAL", true);
					JumpHelper.jump(this, intent, false);
				}
			}else if(id == MoreItem.BOUND_PHONENO.ordinal()){
				if(getUserInfo() == null){
					JumpPageHelper.jump2LoginPageAfterTip(this);
				}else{
					JumpHelper.jump(this, BoundPhoneActivity.class, false);
				}
			}
		}
	}
	
	@Override
	public void dispose() {	}

	/**
	 * A second tap during a running check shows the wait tip instead of starting another task.
	 */
	private void startCheckUpgard(){
		if(checkTask == null){
			checkTask = new CNetProcessTask(this, "检测中…", this);
			checkTask.execute();
		}else{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	/**
	 * A null appInfo produces no dialog. onPostExecute has already counted the reply as a success,
	 * so no toast appears either.
	 */
	private void showCheckResult(AppInfo appInfo){
		if(appInfo != null){
			if(CommonMethod.isLastVersion(this, appInfo.getVersion())){
				new ConfirmDialog(this, "提示", "当前版本已最新", -1, null, true).show();
			}else{
				this.appInfo = appInfo;
				NewVersionView newVersionView = new NewVersionView(this, appInfo);
				View contentView = newVersionView.getRootView();
				ConfirmDialog dialog = new ConfirmDialog(this, "检测到新版本",
						CALLBACK_NEW_VERSION, this, contentView, false);
				dialog.setOkText("下载");
				dialog.show();
			}
		}
	}
	
	/**
	 * Any exception, including one from a null appInfo, is reported with a failure toast. The start
	 * toast appears only when the download id is positive.
	 */
	public void startDownload(AppInfo appInfo){
		try {
			String title = getString(R.string.app_name);
			String msg = getString(R.string.update_msg) + StringUtil.filterString(appInfo.getVersion());
			long id = DwnloadUtil.startDownloadManager(this, appInfo.getUpgardeUrl(), title, msg);
			if(id > 0){
				ViewHelper.showToast(this, "开始更新...");
			}
		} catch (Exception e) {
			ViewHelper.showToast(this, "下载失败");
		}
	}
	
	@Override
	public void callback(int reqCode, Object... objs) {
		// Only results from the new-version dialog are handled, and only a first argument equal to
		// Integer 1 starts the download.
		if(reqCode == CALLBACK_NEW_VERSION){
			if (objs != null && objs.length > 0) {
				// 1 is the dialog's confirm button
				if (objs[0] instanceof Integer
						&& (Integer) objs[0] == 1) {
						startDownload(appInfo);	
				}
			}
		}
	}
	
	@Override
	public Object doInBackground(int reqCode, Object... objs) {
		
		// reqCode and objs are ignored; the only background job here is the upgrade query.
		return MoreService.checkUpgrad();
	}

	@Override
	public void onPreExecute(int reqCode) {
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
	}

	/**
	 * A successful reply shows a result dialog and no toast. A failed reply whose message is "x"
	 * toasts "x". A failed reply with an empty message, or a result that is not a RespCheckUpgrad
	 * (for example null), toasts the default failure text.
	 */
	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String failureMsg = null;
		if(result instanceof RespCheckUpgrad){
			RespCheckUpgrad resp = (RespCheckUpgrad)result;
			if(resp.isSuccess()){
				isSuccess = true;
				showCheckResult(resp.getAppInfo());
			}else{
				failureMsg = resp.getMsg();
			}
		}
		if(isSuccess == false && StringUtil.isEmpty(failureMsg)){
			failureMsg = "检查更新失败";
		}
		if(StringUtil.isEmpty(failureMsg) == false){
			ViewHelper.showToast(this, failureMsg);
		}
		// Cleared on every completion so the next tap can start a new check.
		checkTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
		checkTask = null;
	}
	
	/**
	 * Builds a sample AppInfo with fixed version fields and a random size: a float in [0, 1)
	 * followed by "M".
	 */
	private AppInfo justForDemo(){
		AppInfo appInfo = new AppInfo();
		appInfo.setVersion("V0.02");
		appInfo.setVersionCode(8);
		appInfo.setSize(new Random().nextFloat() + "M");
		appInfo.setUpgardeUrl("http://gdown.baidu.com/data/wisegame/8686cf9fea322b5f/QQ_80.apk");
		appInfo.setUpdateList("1、已经是最新版本，在页面顶端提示用户“当前已经是最新版本”。\n"
							  + "2、当检测到新版本，会弹出新版本升级提示页面，提示用户升级（包括版本号，大小，更新内容，升级按钮）。\n"
							  + "2.1、 IOS用户 提示去appstore 下载。\n"
							  + "2.2、 安卓用户 直接下载最新版本。");
		return appInfo;
	}
	
}

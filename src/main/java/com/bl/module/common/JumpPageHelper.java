/*
 * Static navigation helpers that build an Intent for a target screen, add its extras and hand it
 * to JumpHelper.jump or jumpForResult. Web pages open in WebViewActivity with a URL from
 * ServiceUtil.convertURL and a title. The profile, home and login-tip helpers first check the
 * static HomeFrameActivity.frameActivity or the calling activity's parent. When the home frame
 * exists, they switch its page or tab instead of opening a new screen.
 */
package com.bl.module.common;

import android.app.Activity;
import android.content.Intent;

import com.bl.lqdlm.R;
import com.bl.module.home.bean.HomeTab;
import com.bl.module.home.ui.HomeFrameActivity;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.match.ui.MatchDetailActivity;
import com.bl.module.match.ui.MyMatchDetailActivity;
import com.bl.module.more.ui.AboutActivity;
import com.bl.module.self.ui.LevelActivity;
import com.bl.module.self.ui.SelfActivity;
import com.bl.module.self.ui.SelfEditActivity;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.splash.ui.CityActivity;
import com.bl.module.splash.ui.LoginActivity;
import com.bl.module.splash.ui.ProfileDetailLayout;
import com.bl.module.splash.ui.UpdateProfileItemActivity;
import com.framework.util.JumpHelper;
import com.framework.util.ServiceUtil;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.CAlertDialog;
import com.framework.util.ui.dialog.WebViewActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class JumpPageHelper {

	/**
	 * Opens city selection for a result, under request code 12012.
	 */
	public static void jump2CityInfo(BaseActivity activity) {
		Intent intent = new Intent(activity, CityActivity.class);
		JumpHelper.jumpForResult(activity, intent, 12012, false);
	}

	public static void jump2UserProtocol(BaseActivity activity) {
		Intent mIntent = new Intent(activity, WebViewActivity.class);
		mIntent.putExtra("url", ServiceUtil.convertURL("api/user/agreement"));
		mIntent.putExtra("title", "用户协议");
		JumpHelper.jump(activity, mIntent, false);
	}

	public static void jump2About(BaseActivity activity) {
		JumpHelper.jump(activity, AboutActivity.class, false);
	}

	public static void jump2RewardDesc(BaseActivity activity) {
		Intent mIntent = new Intent(activity, WebViewActivity.class);
		mIntent.putExtra("url", ServiceUtil.convertURL("other/prize/"));
		mIntent.putExtra("title", "奖励制度");
		JumpHelper.jump(activity, mIntent, false);
	}

	public static void jump2UpgradDesc(BaseActivity activity) {
		Intent mIntent = new Intent(activity, WebViewActivity.class);
		mIntent.putExtra("url", ServiceUtil.convertURL("other/update/"));
		mIntent.putExtra("title", "升级方式");
		JumpHelper.jump(activity, mIntent, false);
	}

	/**
	 * The current level goes in the KEY_CURRENT_LEVEL extra.
	 */
	public static void jump2LevelDetail(BaseActivity activity, int curlevel) {
		Intent intent = new Intent(activity, LevelActivity.class);
		intent.putExtra("KEY_CURRENT_LEVEL", curlevel);
		JumpHelper.jump(activity, intent, false);
	}

	/**
	 * 跳转至修改单个资料项
	 * 
	 * @param activity
	 * @param profileItem
	 *            需要修改的单个资料项
	 * @param profileType
	 *            编辑的类型
	 * @param needSave2Server
	 *            是否需要提交到服务器保存
	 */
	public static void jump2UpdateProfileItem(BaseActivity activity,
			ProfileDetailLayout.EditProfileItem profileItem, int profileType, boolean needSave2Server) {
		// When the caller is embedded in a parent BaseActivity, the parent launches the editor, so
		// the request for a result is made by the parent rather than the child.
		BaseActivity ctx = activity;
		if (activity.getParent() instanceof BaseActivity) {
			ctx = (BaseActivity) activity.getParent();
		}
		Intent intent = new Intent(ctx, UpdateProfileItemActivity.class);
		intent.putExtra("K_PROFILE_ITEM", profileItem);
		intent.putExtra("K_PROFILEITEM_TYPE", profileType);
		intent.putExtra("K_NEED_SAVE2SERVER", needSave2Server);
		JumpHelper.jumpForResult(ctx, intent, 10000000, false);
	}

	/**
	 * isFinishCurPage is passed to JumpHelper. When isCloseHomeActivity is true, the home frame is
	 * also closed, named by its class's toString(), which is "class " followed by the full name.
	 */
	public static void jump2Login(BaseActivity activity, boolean isFinishCurPage,
			boolean isCloseHomeActivity) {
		JumpHelper.jump(activity, LoginActivity.class, isFinishCurPage);
		if (isCloseHomeActivity) {
			BaseActivity.closeActivity(HomeFrameActivity.class.toString());
		}
	}

	/**
	 * 跳转至主界面框架页
	 * 
	 * @param activity
	 */
	public static void jump2HomeFramePage(BaseActivity activity) {
		// When the home frame already exists the current page is just finished; otherwise the
		// frame is opened with the finish flag set to true.
		if (HomeFrameActivity.frameActivity != null) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity, HomeFrameActivity.class);
			JumpHelper.jump(activity, intent, true);
		}
	}

	public static void jump2EditProfile(BaseActivity activity, int reqCode) {
		Intent intent = new Intent(activity, SelfEditActivity.class);
		JumpHelper.jumpForResult(activity, intent, reqCode, false);
	}

	public static void jump2Profile(BaseActivity activity, int uid) {
		// For the user's own uid, the profile is shown inside the home frame, and nothing happens
		// if that frame does not exist.
		if (activity.isSelf(uid)) {
			if (HomeFrameActivity.frameActivity != null) {
				HomeFrameActivity.frameActivity.showMyProfilePage();

				// Standalone SelfActivity pages, those with no parent, are removed from the
				// activity list and finished, so only the frame's embedded profile remains.
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the loop.
				ArrayList<Activity> activityList = BaseActivity.getActivityList();
				if (activityList != null) {
					Activity tmpActivity;
					for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
						tmpActivity = it.next();
						if (tmpActivity instanceof SelfActivity && tmpActivity.getParent() == null) {
							it.remove();
							tmpActivity.finish();
						}
					}
				}
			}
		} else {
			// Another user's profile opens a new SelfActivity with the uid in K_UID.
			Intent intent = new Intent(activity, SelfActivity.class);
			intent.putExtra("K_UID", uid);
			if (activity.isSelf(uid)) {
				intent.putExtra("K_FORCE_QUERY", true);
			}
			JumpHelper.jump(activity, intent, false);
		}
	}

	/**
	 * Works like the other jump2Profile, except that no standalone SelfActivity pages are closed
	 * and the caller may ask to finish the current page after switching.
	 */
	public static void jump2Profile(BaseActivity activity, int uid, boolean isFinishCurrentPage) {
		if (activity.isSelf(uid)) {
			if ((HomeFrameActivity.frameActivity != null)) {

				HomeFrameActivity.frameActivity.showMyProfilePage();
				if (isFinishCurrentPage) {
					activity.finish();
				}
			}
		} else {
			Intent intent = new Intent(activity, SelfActivity.class);
			intent.putExtra("K_UID", uid);
			if (activity.isSelf(uid)) {
				intent.putExtra("K_FORCE_QUERY", true);
			}
			JumpHelper.jump(activity, intent, false);
		}

	}

	/**
	 * KEY_UID is added only for a positive uid; 0 or a negative value leaves it out.
	 */
	public static void jump2MyMatchList(BaseActivity activity, int uid) {
		Intent intent = new Intent(activity, MatchActivity.class);
		if (uid > 0) {
			intent.putExtra("KEY_UID", uid);
		}
		JumpHelper.jump(activity, intent, false);
	}

	public static void jump2SingleMatch(BaseActivity activity, MatchSummaryItem matchSummaryItem,
			int uid) {
		Intent intent = new Intent(activity, MyMatchDetailActivity.class);
		intent.putExtra("K_MATCHITEM", matchSummaryItem);
		if (uid > 0) {
			intent.putExtra("KEY_UID", uid);
		}
		JumpHelper.jump(activity, intent, false);
	}

	public static void jump2MatchDetail(final BaseActivity activity,
			MatchSummaryItem matchSummaryItem, boolean isSelfMatchDetail) {
		Intent intent = new Intent(activity, MatchDetailActivity.class);
		intent.putExtra("K_MATCHITEM", matchSummaryItem);
		// K_IS_MYMATCH is added only when true, so otherwise the receiver finds it absent rather
		// than false.
		if (isSelfMatchDetail) {
			intent.putExtra("K_IS_MYMATCH", true);
		}
		JumpHelper.jump(activity, intent, false);
	}

	/**
	 * Shows a login prompt dialog; whichever way it is closed, by confirm, negative or cancel, the
	 * same jump2Login runs.
	 */
	public static void jump2LoginPageAfterTip(final BaseActivity activity) {
		new CAlertDialog(activity, activity.getString(R.string.dialog_tip), "请先登录",
				activity.getString(R.string.label_ok)) {
			@Override
			public void onRespPositive() {
				jump2Login();
			}

			@Override
			public void onRespNegative() {
				jump2Login();
			}

			@Override
			public void onRespCancel() {
				jump2Login();
			}

			private void jump2Login() {
				// Switches the home frame to the personal tab only when the caller is hosted in
				// HomeFrameActivity, and other callers see no further action.
				if (activity.getParent() instanceof HomeFrameActivity) {
					HomeFrameActivity frameActivity = (HomeFrameActivity) activity.getParent();
					frameActivity.setCurrentTab(HomeTab.INDEX_SELF.ordinal());// 指定切换到个人信息页
				}
			}
		}.show();
	}
}

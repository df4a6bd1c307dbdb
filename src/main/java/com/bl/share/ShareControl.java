/*
 * Shares text or a picture by starting an explicit ACTION_SEND intent aimed at the chat app's
 * friend or moments share screen. Text goes through shareText, which brackets the attempt with the
 * listener's onStart and onComplete. Pictures go through shareBitmap, which first saves the image
 * to the media store, shows a toast on failure and always closes the popup. Success here only
 * means the share screen was started, not that the user finished sharing.
 */
package com.bl.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享到微信好友/朋友圈: hands the text or picture to the chat app's share screen and reports
 * through the listener, eCode 200 once it was handed over.
 */
public class ShareControl {

	/**
	 * Passed to onComplete when the share screen was started. CODE_FAILED is passed when the text
	 * was null or no activity could take the intent.
	 */
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_FAILED = 40000;

	/**
	 * The package and screen classes that shareIntent targets.
	 */
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	private static final String WEIXIN_FRIENDS = "com.tencent.mm.ui.tools.ShareImgUI";
	private static final String WEIXIN_CIRCLE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	/**
	 * The daily-share and invite entry points run exactly the same code; only the media chosen
	 * differs.
	 */
	public static void dailyShareFromWeixin(Activity activity, String text, SocializeListeners.SnsPostListener listener) {
		shareText(activity, text, SHARE_MEDIA.WEIXIN, listener);
	}

	public static void dailyShareFromCircle(Activity activity, String text, SocializeListeners.SnsPostListener listener) {
		shareText(activity, text, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
	}

	public static void inviteFriendsFromWeiXin(Activity activity, String text, SocializeListeners.SnsPostListener listener) {
		shareText(activity, text, SHARE_MEDIA.WEIXIN, listener);
	}

	public static void inviteFriendsFromCircle(Activity activity, String text, SocializeListeners.SnsPostListener listener) {
		shareText(activity, text, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
	}

	public static void shareBitmapToWeiXin(BaseActivity activity, Bitmap bitmap, BasePopupWindow popup) {
		shareBitmap(activity, bitmap, SHARE_MEDIA.WEIXIN, popup);
	}

	public static void shareBitmapToCIRCLE(BaseActivity activity, Bitmap bitmap, BasePopupWindow popup) {
		shareBitmap(activity, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE, popup);
	}

	private static void shareText(Activity activity, String text, SHARE_MEDIA media,
			SocializeListeners.SnsPostListener listener) {
		// onStart is called before anything else, so listeners see start even when the share fails
		// at once.
		if (listener != null) {
			listener.onStart();
		}
		Intent intent = shareIntent(media).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// Null text fails without starting any activity, because the && skips send.
		boolean sent = text != null && send(activity, intent);
		if (listener != null) {
			// A fresh empty SocializeEntity is passed each time; it carries no data about the
			// share.
			listener.onComplete(media, sent ? CODE_SUCCESS : CODE_FAILED, new SocializeEntity());
		}
	}

	private static void shareBitmap(BaseActivity activity, Bitmap bitmap, SHARE_MEDIA media, BasePopupWindow popup) {
		// A null or recycled bitmap skips saving and counts as failure. Otherwise the image is
		// written to the shared picture store, and insertImage may return null, which also counts
		// as failure.
		String uri = bitmap == null || bitmap.isRecycled() ? null
				: MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
		boolean sent = uri != null
				&& send(activity, shareIntent(media).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)));
		// Only the picture path reports failure with a toast, because it has no listener.
		if (!sent) {
			activity.toastShow("分享失败");
		}
		// The popup closes whether or not the share worked.
		if (popup != null) {
			popup.dismiss();
		}
	}

	private static Intent shareIntent(SHARE_MEDIA media) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Only WEIXIN_CIRCLE picks the moments screen; every other media value goes to the friend
		// screen.
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE,
				media == SHARE_MEDIA.WEIXIN_CIRCLE ? WEIXIN_CIRCLE : WEIXIN_FRIENDS));
		return intent;
	}

	/**
	 * Returns false only for ActivityNotFoundException, which is what happens when the target app
	 * or screen is not installed. Other exceptions from startActivity propagate to the caller.
	 */
	private static boolean send(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}

/*
 * Wraps the Weibo SDK sign-in. The constructor binds it to an activity, authorize starts the
 * sign-in, and callback must be given the activity's onActivityResult arguments so that the result
 * reaches the listener.
 */
package com.bl.sinaapi;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * 新浪微博授权
 */
public class SinaWeiboOAth {

	public static Oauth2AccessToken accessToken;

	private final WeiboAuth weiboAuth;

	public SinaWeiboOAth(Activity activity) {
		weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY");
	}

	/**
	 * The listener passed here receives the outcome once callback forwards the activity result.
	 */
	public void authorize(WeiboAuthListener listener) {
		weiboAuth.authorize(listener);
	}

	/** Hands the sign-in screen's result (from onActivityResult) back to the sign-in. */
	public void callback(int requestCode, int resultCode, Intent data) {
		weiboAuth.authorizeCallBack(requestCode, resultCode, data);
	}
}

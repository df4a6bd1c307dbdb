/*
 * Stores a Weibo OAuth token's uid, access token and expiry time in a private SharedPreferences
 * file.
 */
package com.bl.sinaapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权
 */
public class SinaAccessTokenKeeper {

	private static final String PREFERENCES_NAME = "sina_weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token is ignored silently, and nothing is written.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		// Stored under expires_in, but the value is getExpiresTime.
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes synchronously on the calling thread, so the values are on disk when this
		// returns.
		editor.commit();
	}
}

/*
 * Wraps Umeng MobclickAgent session and event calls: onResume and onPause bracket each page
 * session, and onEvent records an event under its key with a label looked up by
 * BehavorEvent.getEventLabel for the same key.
 */
package com.framework.util.log;

import android.content.Context;

import com.bl.module.util.BehavorEvent;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 * 
 * 
 */
public class UmengUtil {
	public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
	public static final String CHINAL_ID = "Umeng";

	private static final String EVENT_SUB_ID = "subId";

	/**
	 * 进入
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		// Debug mode is switched on at every resume call.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onResume(context);
	}

	/**
	 * 退出
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * 添加事件id和事件
	 * 
	 * @param eventKey
	 */
	public static void onEvent(Context context, String eventKey) {
		MobclickAgent.onEvent(context, eventKey,
				BehavorEvent.getEventLabel(context, eventKey));
	}

}

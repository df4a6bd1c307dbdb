/*
 * Reads device state through the Context: whether a network connection is up, and the display
 * metrics, with the screen width taken from them.
 */
package com.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class DeviceUtil {

	public static boolean hasActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static DisplayMetrics getCurrentDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Screen width in px. */
	public static int getWidth(Context context) {
		return getCurrentDisplayMetrics(context).widthPixels;
	}
}

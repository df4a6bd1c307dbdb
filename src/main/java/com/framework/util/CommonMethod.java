package com.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用方法
 */
public class CommonMethod {

	/** dp to px for the context's screen density. */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * true when the installed versionName is the server's version or newer. Versions compare
	 * number by number ("1.10" is newer than "1.9"); a leading "v" is ignored.
	 */
	public static boolean isLastVersion(Context context, String serverVersion) {
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return compareVersion(installed, serverVersion) >= 0;
	}

	private static int compareVersion(String a, String b) {
		String[] x = StringUtil.filterString(a).replaceFirst("^[vV]", "").split("\\.");
		String[] y = StringUtil.filterString(b).replaceFirst("^[vV]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		String digits = parts[i].replaceAll("\\D.*$", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}

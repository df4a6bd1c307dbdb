package com.framework.util;

import android.content.Context;

/**
 * 字符串工具
 */
public class StringUtil {

	/** Only null or "" is empty; blank text is not. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null or only whitespace. */
	public static boolean isEmptyAndBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** null becomes "", anything else is returned unchanged. */
	public static String filterString(String s) {
		return s == null ? "" : s;
	}

	/** Concatenates the values; null ones add nothing. */
	public static String join(Object... values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			if (v != null) {
				sb.append(v);
			}
		}
		return sb.toString();
	}

	public static String getStringByID(Context context, int id) {
		return context.getString(id);
	}
}

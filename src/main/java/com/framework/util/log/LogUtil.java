package com.framework.util.log;

import org.apache.log4j.Logger;

/**
 * 日志: through log4j (ConfigureLog4J sends it to the log file and logcat). Null-safe.
 */
public class LogUtil {

	private static final String TAG = "BL";

	public static void e(String msg) {
		Logger.getLogger(TAG).error(String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Logger.getLogger(TAG).error(e == null ? "null" : String.valueOf(e.getMessage()), e);
	}

	public static void e(String tag, String msg, Throwable e) {
		Logger.getLogger(tag == null ? TAG : tag).error(String.valueOf(msg), e);
	}
}

/*
 * Date parsing, formatting, age and "time ago" helpers in fixed patterns with the China locale.
 * Null or empty input gives null, "" or 0 instead of throwing.
 */
package com.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	private static final String DAY = "yyyy-MM-dd";

	/** null for null or unparsable text. */
	public static Date stringToDate(String s, String pattern) {
		// StringUtil.isEmpty covers null and empty text, so both return null before any parsing.
		if (StringUtil.isEmpty(s)) {
			return null;
		}
		try {
			// A new SimpleDateFormat is made on every call because that class is not thread-safe.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/** yyyy-MM-dd, the form the server takes and gives back. */
	public static String getDayByDate(Date date) {
		return date == null ? "" : new SimpleDateFormat(DAY, Locale.CHINA).format(date);
	}

	/** Whole years from the birthday to today. */
	public static int getAge(Date birthday) {
		if (birthday == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		// If this year's birthday has not come yet, one year is taken off. Example: birth month 6
		// day 15 and today month 6 day 14, with a year difference of 24, gives 23.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		// A birthday in the future would give a negative number, so it is clamped to 0.
		return Math.max(age, 0);
	}

	/** The birthday as shown; "" for none. */
	public static String parseDate2Birthday(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
	}

	/**
	 * A compact form with no separators, for example 8 digits.
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	public static String getDayByMS(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/** How long ago the time in ms was. */
	public static String getIntervalTime(long ms) {
		// Integer division by 60000 floors the gap to whole minutes. A time in the future gives a
		// negative number and so shows 刚刚.
		long minutes = (System.currentTimeMillis() - ms) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			// Example: 125 minutes is 125 / 60 = 2, which gives 2小时前.
			return minutes / 60 + "小时前";
		}
		// 1440 minutes or more are shown in whole days, for example 3000 minutes gives 2天前.
		return minutes / (24 * 60) + "天前";
	}
}

/*
 * Delegates to CommonMethod.dip2px, so both give the same rounding.
 */
package com.framework.util;

import android.content.Context;

public class DPUtil {

	public static int dip2px(Context context, float dp) {
		return CommonMethod.dip2px(context, dp);
	}
}

/*
 * Hides the soft keyboard for whichever view in the activity has focus, and does nothing when no
 * view has focus.
 */
package com.framework.util;

import android.app.Activity;

public class KeyboardUtils {

	public static void hideKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			SoftInputUtil.hideSoftInput(activity, activity.getCurrentFocus());
		}
	}
}

/* Stand-in for the analytics SDK (not served by any registry): records nothing off the device. */
package com.umeng.analytics;

import android.content.Context;

/** Page and event statistics; the stand-in sends nothing anywhere. */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}

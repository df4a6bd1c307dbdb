/* Stand-in for the push SDK (not served by any registry): only what this app calls. */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Names this device for server-side pushes. The stand-in keeps the alias on the device only
 * (null clears it) and reports success (0) to the callback.
 */
public class JPushInterface {

    private static String alias;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}

/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.utils.Utility;

/**
 * Microblog sign-in. A sign-in service is not rebuilt here: the stand-in signs the user in at once,
 * without a network, with a fresh token valid for a day, answered on the main thread.
 */
public class WeiboAuth {

    private static final long DAY_SECONDS = 24 * 60 * 60;

    public WeiboAuth(Context context, String appKey) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("access_token", Utility.generateGUID());
                values.putString("uid", "");
                values.putString("expires_in", String.valueOf(DAY_SECONDS));
                listener.onComplete(values);
            }
        });
    }

    /** The result of the sign-in screen; the stand-in has none, as it answers in authorize. */
    public void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data) {
    }
}

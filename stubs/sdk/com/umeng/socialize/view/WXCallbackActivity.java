/* Stand-in for the social-share SDK (not served by any registry): only the types this app names. */
package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;

/** The screen the chat app returns to after a share; the stand-in closes it at once. */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

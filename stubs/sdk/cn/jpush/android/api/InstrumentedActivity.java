/* Stand-in for the push SDK (not served by any registry): only what this app calls. */
package cn.jpush.android.api;

import android.app.Activity;

/** The push SDK's base Activity; the stand-in adds nothing to Activity. */
public class InstrumentedActivity extends Activity {
}

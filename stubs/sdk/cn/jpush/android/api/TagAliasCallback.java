/* Stand-in for the push SDK (not served by any registry): only what this app calls. */
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of setting an alias. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

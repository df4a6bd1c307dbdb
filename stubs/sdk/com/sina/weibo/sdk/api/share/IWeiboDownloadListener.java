/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api.share;

/** Told when the user declines to install the microblog app. */
public interface IWeiboDownloadListener {
    void onCancel();
}

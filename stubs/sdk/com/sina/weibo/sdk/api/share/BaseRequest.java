/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api.share;

/** A request to or from the microblog app. */
public class BaseRequest {
    public String transaction;
    public String packageName;
}

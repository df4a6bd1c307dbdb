/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api;

/** A post with one thing in it. */
public class WeiboMessage {
    public BaseMediaObject mediaObject;
}

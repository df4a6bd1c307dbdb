/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api;

/** Something a post carries. */
public abstract class BaseMediaObject {
}

/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.exception;

/** A failure of the microblog SDK. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}

/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** Posts a single message. */
public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}

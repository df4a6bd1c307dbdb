/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api.share;

/** Handlers for what the microblog app sends back. */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }

    interface Request {
        void onRequest(BaseRequest request);
    }
}

/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the share API. The stand-in plays the microblog app as present: a request is taken as
 * posted, and the handler given to handleWeiboResponse is answered with errCode 0; one without
 * text is answered with errCode 2.
 */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            private IWeiboHandler.Response handler;

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response h) {
                handler = h;
                return false;
            }

            @Override
            public boolean handleWeiboRequest(Intent intent, IWeiboHandler.Request h) {
                return false;
            }

            @Override
            public boolean checkEnvironment(boolean showDownloadDialog) {
                return true;
            }

            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                BaseResponse response = new BaseResponse();
                boolean hasText = request instanceof SendMessageToWeiboRequest
                        ? ((SendMessageToWeiboRequest) request).message != null
                        && ((SendMessageToWeiboRequest) request).message.mediaObject != null
                        : request instanceof SendMultiMessageToWeiboRequest
                        && ((SendMultiMessageToWeiboRequest) request).multiMessage != null;
                response.errCode = hasText ? 0 : 2;
                response.errMsg = hasText ? null : "empty post";
                if (handler != null) {
                    handler.onResponse(response);
                }
                return hasText;
            }
        };
    }
}

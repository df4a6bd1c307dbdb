/*
 * Sends either a text-only share or a text, image and webpage share to the Weibo client through
 * the Weibo share SDK, then reports the client's answer back to the caller. The constructor
 * creates the SDK handle and at once processes any Weibo response or request carried by the
 * hosting activity's intent. The context must therefore be a BaseActivity. Both share entry points
 * check the environment, register the app and check API support before building a request. The
 * client's reply arrives in onResponse, which forwards it to the caller's callback tagged with
 * reqCode and shows a toast.
 */
package com.bl.sinaapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.bl.lqdlm.R;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;

public class SinaWeiboShareApi implements IWeiboHandler.Response{
	private IWeiboShareAPI  mWeiboShareAPI = null;
	private Context context=null;
	
	private String title=null;
	private String description=null;
	
	private ICallback callback=null;
	
	/**
	 * Passed back as the first argument of every callback, so the caller can tell which share a
	 * response belongs to.
	 */
	private int reqCode;
	
	public SinaWeiboShareApi(Context context, int reqCode, ICallback callback){
		this.context=context;
		this.callback=callback;
		this.reqCode=reqCode;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this.context, "YOUR_WEIBO_APP_KEY");
		// The download listener is registered only when the Weibo app is missing. Cancelling the
		// download prompt shows the query-cancel toast.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
	        mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				
				@Override
				public void onCancel() {
					((BaseActivity)SinaWeiboShareApi.this.context).toastShow(R.string.query_canel);
				}
			});
		}
        // Any Weibo response already present in the activity's intent is dispatched to onResponse
        // during construction, before any share method is called.
        mWeiboShareAPI.handleWeiboResponse(((BaseActivity)context).getIntent(), this);
         mWeiboShareAPI.handleWeiboRequest(((BaseActivity)context).getIntent(), new IWeiboHandler.Request() {
 			
 			@Override
 			public void onRequest(BaseRequest arg0) {
 				// Incoming requests are only printed by package name; nothing is sent back to the
 				// requester.
 				if(arg0 != null){
 	                 String reqPackageName =   arg0.packageName;
 	                 System.out.println(reqPackageName);
 	            }
 			}
 		});
	}
	
	public String getTitle() {
		// Lazily filled from the app_name resource and cached for later calls.
		if(title==null){
			title=context.getResources().getString(R.string.app_name);
		}
		return title;
	}

	public void shareText(String shareContent){
		try {
		// 检查客户端是否支持微博Api
			if (mWeiboShareAPI.checkEnvironment(true)) {
				// 注册应用
				mWeiboShareAPI.registerApp();
				// 微博客户端是否支持当前开放的API
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					// Reached only when the environment check passes and the client supports the
					// API. SDK errors raised as WeiboShareException become a toast instead of
					// propagating.
					sendMessage(shareContent);
				} else {
					ViewHelper.showToast(context,context.getString(R.string.weibo_not_support_api_hint));
				}
			}
		} catch (WeiboShareException e) {
			ViewHelper.showToast(context, e.getMessage());
		}
	}
    
    /**
     * Runs the same checks as shareText, but shows its toasts through BaseActivity.toastShow. The
     * one bitmap serves as both the image object and the webpage thumbnail.
     */
    public void share(String shareContent, Bitmap thumbBitma, String imgUrl,String imgTitle) {
        try {
        	// 检查客户端是否支持微博Api
			if (mWeiboShareAPI.checkEnvironment(true)) {
				// 注册应用
				mWeiboShareAPI.registerApp();
				// 微博客户端是否支持当前开放的API
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					sendMultiMessage(shareContent,thumbBitma,imgUrl,imgTitle);
				} else {
					((BaseActivity)context).toastShow(R.string.weibo_not_support_api_hint);
				}
			}
		} catch (WeiboShareException e) {
			((BaseActivity)context).toastShow(e.getMessage());
		}
    }
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// The callback runs before any toast and receives every response. Codes other than 0, 1
		// and 2 reach the callback but show no toast.
		if(callback!=null){
			callback.callback(reqCode, baseResp);
		}
		switch (baseResp.errCode) {
        case 0: // 成功
        	((BaseActivity)context).toastShow(R.string.weibo_share_success);
            break;
        case 1: // 取消
        	((BaseActivity)context).toastShow(R.string.weibo_canceled);
            break;
        case 2: // 失败
        	((BaseActivity)context).toastShow(context.getString(R.string.weibo_share_failed) 
                                                + "Error Message: " + baseResp.errMsg);
            break;
        }
	}
	
	/**
     * 发送单条文字信息
     * @param shareContent 信息内容
     */
    private void sendMessage(String shareContent) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // The text is passed through StringUtil.filterString inside getTextObj before it is sent.
        weiboMessage.mediaObject = getTextObj(shareContent);
        
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        
        // 3. 发送请求消息到微博
        	mWeiboShareAPI.sendRequest(request);
        }
    /**
     * 发送文字、图片及网页组成的多条信息
     * @param shareContent 信息内容
     */
    private void sendMultiMessage(String shareContent,Bitmap thumbBitma, String url,String imgTitle) {
        
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj(shareContent);
        weiboMessage.imageObject = getImageObj(thumbBitma);
        // With a null bitmap, both imageObject and mediaObject are null, which leaves a text-only
        // multi-message.
        weiboMessage.mediaObject = getWebpageObj(thumbBitma,url,imgTitle);
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
        // 3. 发送请求消息到微博
            mWeiboShareAPI.sendRequest(request);
        }
    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = StringUtil.filterString(text);
        return textObject;
    }

    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象，图片为空时返回null。
     */
    private ImageObject getImageObj(Bitmap img) {
    	ImageObject imageObject = null ;
        if (img != null) {
        	imageObject=new ImageObject();
            imageObject.setImageObject(img);
        }
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     * 
     * @return 多媒体（网页）消息对象，缩略图为空时返回null。
     */
    private WebpageObject getWebpageObj(Bitmap thumbBt, String url,String imgTitle) {
        WebpageObject mediaObject = null;
        if(thumbBt != null){
        	mediaObject = new WebpageObject();
            // A fresh GUID on each call gives every webpage object its own identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = imgTitle;
            // Always the fixed string "description", because getDescritpion is the only place the
            // field is ever set.
            mediaObject.description = getDescritpion();
        
            mediaObject.setThumbImage(thumbBt);
            mediaObject.actionUrl = url;
            // The default text is the same constant whatever arguments are passed.
            mediaObject.defaultText = "Webpage 默认文案";
        }
        return mediaObject;
    }


	public String getDescritpion() {
		if(description==null){
			description="description";
		}
		return description;
	}

}

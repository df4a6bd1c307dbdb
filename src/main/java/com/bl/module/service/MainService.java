/*
 * Keeps a process-wide cached advertisement list, fills it from the server, and also requests the
 * home logo. The two-argument getADList refreshes the cache when it is empty or a reload is
 * forced. The one-argument getADList only copies the cache under LOCK and never touches the
 * network.
 */
package com.bl.module.service;

import android.content.Context;

import com.bl.module.service.bean.AdInfo;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.resp.RespAdList;
import com.framework.util.CListUtil;
import com.framework.util.DeviceUtil;
import com.framework.util.ServiceUtil;

import java.util.ArrayList;

/**
 * 主接口服务
 */
public class MainService {
	private static final String URL_GET_MY_MATCH = "api/focus/index/";
	private static final String URL_GET_HOME_LOGO = "interface/logo/";
	
	/**
	 * Shared between the refresh thread and readers; writes happen under LOCK, and volatile
	 * publishes each new reference.
	 */
	private static volatile ArrayList<AdInfo> adList = null;
	private static Object LOCK = new Object();
	
	/**
	 * 获取广告列表
	 * @param context
	 * @return
	 */
	private static RespAdList getAdList(Context context){
		// Returns null without a request when there is no active network; the caller below treats
		// null like a failed reply.
		if (DeviceUtil.hasActiveNetwork(context)) {
			return (RespAdList) ServiceUtil.getResult(URL_GET_MY_MATCH, null,RespAdList.class);
		}
		return null;
	}
	
	/**
	 * 获取广告列表,仅仅从内存中获取,不会查询网络
	 */
	public static ArrayList<AdInfo> getADList(Context context){
		// Callers get a fresh copy, possibly empty, so changing it leaves the cache untouched.
		ArrayList<AdInfo> tempList = new ArrayList<AdInfo>();
		synchronized(LOCK){
			if(!CListUtil.isEmpty(adList)){
				tempList.addAll(adList);
			}
		}
		return tempList;
	}
	
	/**
	 * 获取广告列表,网络查询
	 */
	public static  ArrayList<AdInfo> getADList(Context context,boolean forceReload){
		// The network request runs outside LOCK, and only the assignment is locked. On failure,
		// the previous list goes through CListUtil.filter instead of being replaced.
		if(adList == null || forceReload){
			RespAdList resp = getAdList(context);
			synchronized(LOCK){
				if(resp != null && resp.isSuccess()){	
					adList =  resp.getAdList();
				}else{
					adList = (ArrayList) CListUtil.filter(adList);
				}
			}
		}
		return adList;
	}
	
	/**
	 * 取首页logo
	 */
	public static RespBase getHomeLogo() {
		return (RespBase) ServiceUtil.getResult(URL_GET_HOME_LOGO, null, RespBase.class);
	}
}

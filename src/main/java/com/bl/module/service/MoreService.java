/*
 * Static calls for about info, feedback, signup dates, the message inbox, team invitations, the
 * upgrade check and phone binding, none of which keep state between calls. Each method builds a
 * fresh string map of parameters, hands it with a relative path and the expected response class to
 * ServiceUtil.getResult, and casts the result to that class. The calls are independent and can run
 * in any order. Numeric ids are turned into decimal text before they go into the map.
 */
package com.bl.module.service;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.resp.RespAbout;
import com.bl.module.service.bean.resp.RespCheckUpgrad;
import com.bl.module.service.bean.resp.RespMsgList;
import com.bl.module.service.bean.resp.RespSignupDateList;
import com.framework.util.CListUtil;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreService {
	private static final String URL_CHECK_UPGRAD = "api/update/index/";
	private static final String URL_GET_ABOUT = "interface/aboutus/";
	private static final String URL_FEEDBACK = "interface/feedback/";
	private static final String URL_SIGNUP_MATCH_TIME = "interface/time/";
	private static final String URL_MSGLIST = "interface/message/";
	private static final String URL_DEL_MSG = "interface/messageDel/";
	private static final String URL_AGREE_JOINTTEAM = "interface/agree/";
	private static final String URL_MSG_2_READ = "interface/setMsgReaded/";
	private static final String URL_BOUND_PHONE_NO = "api/user/bindingTel/";
	
	/**
	 * Passes null instead of a parameter map, so the request carries no parameters.
	 */
	public static RespAbout getAboutInfo() {
		return (RespAbout) ServiceUtil.getResult(URL_GET_ABOUT, null,
				RespAbout.class);
	}

	/**
	 * Declared to throw Exception because URLEncoder.encode with a named charset can throw
	 * UnsupportedEncodingException.
	 */
	public static RespBase feedback(String content, String phoneNo) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		// Content and contact both pass through StringUtil.filterString and are URL-encoded as
		// UTF-8 before they go into the map.
		params.put("content", URLEncoder.encode(StringUtil.filterString(content), "utf-8"));
		params.put("contact", URLEncoder.encode(StringUtil.filterString(phoneNo), "utf-8"));
		return (RespBase) ServiceUtil.getResult(URL_FEEDBACK, params,
				RespBase.class);
	}

	public static RespSignupDateList getSignupDateList(String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", StringUtil.filterString(uid));
		return (RespSignupDateList) ServiceUtil.getResult(URL_SIGNUP_MATCH_TIME,
				params, RespSignupDateList.class);
	}

	/**
	 * The page size is fixed at "10", so callers pick only the page: uid 5 and page 2 send uid=5,
	 * page=2, size=10.
	 */
	public static RespMsgList getMsgList(int uid, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + uid);
		params.put("page",""+page);
		params.put("size","10");
		return (RespMsgList) ServiceUtil.getResult(URL_MSGLIST, params,
				RespMsgList.class);
	}

	public static RespBase delMsg(int uid, int msgID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + uid);
		params.put("msg_id" ,""+msgID);
		return (RespBase) ServiceUtil.getResult(URL_DEL_MSG, params,
				RespBase.class);
	}

	public static RespBase agreeJoinTeam(int uid, int teamid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + uid);
		params.put("teamid" ,""+teamid);
		return (RespBase) ServiceUtil.getResult(URL_AGREE_JOINTTEAM, params,
				RespBase.class);
	}

	/**
	 * Joins the ids into one comma-separated value with no trailing comma: [3, 7, 9] becomes
	 * "3,7,9" and [4] becomes "4". When CListUtil.isEmpty reports the list empty, msg_ids is left
	 * out and only uid is sent.
	 */
	public static RespBase setMsg2Read(int uid, ArrayList<Integer> msgIDList) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + uid);
		if (!CListUtil.isEmpty(msgIDList)) {
			String ids = "";
			for (int i = 0, count = msgIDList.size(); i < count; i++) {
				ids += msgIDList.get(i);
				if (i != count - 1) {
					ids += ",";
				}
			}
			params.put("msg_ids", ids);
		}
		return (RespBase) ServiceUtil.getResult(URL_MSG_2_READ, params,
				RespBase.class);
	}
	
	
	/**
	 * The type is always "android", and no other parameter is sent.
	 */
	public static RespCheckUpgrad checkUpgrad() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		return (RespCheckUpgrad) ServiceUtil.getResult(URL_CHECK_UPGRAD, params, RespCheckUpgrad.class);
	}

	
	/**
	 * Unlike feedback, the phone number goes into the map as given, without filtering or URL
	 * encoding.
	 */
	public static RespBase boundPhoneNo(int uid,String phoneNo){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + uid);
		params.put("tel", phoneNo);
		return (RespBase) ServiceUtil.getResult(URL_BOUND_PHONE_NO, params,
				RespBase.class);
	}
}

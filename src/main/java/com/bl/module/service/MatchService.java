/*
 * Static wrappers over the match schedule and match detail endpoints; each builds a string
 * parameter map and parses the reply with ServiceUtil.getResult into the given response class.
 */
package com.bl.module.service;

import com.bl.module.service.bean.resp.RespMatchDetailItem;
import com.bl.module.service.bean.resp.RespMatchSummary;
import com.bl.module.service.bean.resp.RespTechInfo;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;

import java.util.HashMap;

/**
 * 赛事接口服务
 * 
 */
public class MatchService {
	private static final String URL_GET_MY_MATCH = "interface/my_gamelist/";
	private static final String URL_GET_ALL_MATCH = "interface/schedulelist/";
	private static final String URL_MATCH_DETAIL = "interface/singlegame/";
	private static final String URL_MYMATCH_DETAIL = "interface/my_singlegame/";

	/**
	 * Paged list for one uid, 10 items per page.
	 */
	public static RespMatchSummary getMyMatch(int uid, int page) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("page", page + "");
		paramMap.put("size", "10");
		return (RespMatchSummary) ServiceUtil.getResult(URL_GET_MY_MATCH, paramMap,
				RespMatchSummary.class);
	}

	/**
	 * schoolid is dropped when it is empty or equals "-1" (ignoring case), and cityid is dropped
	 * when empty. Example: page 2, schoolid "-1", cityID "5" sends page=2, size=10, cityid=5.
	 */
	public static RespMatchSummary getAllMatch(int page, String schoolid,
			String cityID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("page", page + "");
		paramMap.put("size", "10");
		//-1表示全校
		if ((!StringUtil.isEmpty(schoolid)) && (!"-1".equalsIgnoreCase(schoolid))) {
			paramMap.put("schoolid", schoolid);
		}
		if (!StringUtil.isEmpty(cityID)) {
			paramMap.put("cityid", cityID);
		}
		return (RespMatchSummary) ServiceUtil.getResult(URL_GET_ALL_MATCH, paramMap,
				RespMatchSummary.class);
	}

	/**
	 * 获取我的赛事的详情
	 * @param matchID
	 * @param uid
	 * @return
	 */
	public static RespTechInfo getMyMatchDetail(int matchID, int uid) {
		// Unlike getMatchDetail, this adds the uid, targets URL_MYMATCH_DETAIL and parses a
		// RespTechInfo.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", matchID + "");
		paramMap.put("uid", uid + "");
		return (RespTechInfo) ServiceUtil.getResult(URL_MYMATCH_DETAIL, paramMap,
				RespTechInfo.class);
	}

	/**
	 * The match ID is sent under the key id, with no uid.
	 */
	public static RespMatchDetailItem getMatchDetail(int matchID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", matchID + "");
		return (RespMatchDetailItem) ServiceUtil.getResult(URL_MATCH_DETAIL, paramMap,
				RespMatchDetailItem.class);
	}
}

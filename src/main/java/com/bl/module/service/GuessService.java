/*
 * Static wrappers over the guess, gold-coin and match-status endpoints. Each method puts its
 * arguments into a string map, passes it with an endpoint path to ServiceUtil.getResult, and casts
 * the parsed reply. All three paged lists request 10 items per page.
 */
package com.bl.module.service;

import com.bl.module.service.bean.resp.RespGoldTopDetailList;
import com.bl.module.service.bean.resp.RespGuessRule;
import com.bl.module.service.bean.resp.RespMatchItem;
import com.bl.module.service.bean.resp.RespMatchSummary;
import com.bl.module.service.bean.resp.RespMyGoldCoins;
import com.bl.module.service.bean.resp.RespXiazhu;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;

import java.util.HashMap;

public class GuessService {
	private static final String URL_XIAZHU = "api/quiz/addmyquiz/";
	private static final String URL_GET_GUESS_MATCH = "api/match/lists/";
	private static final String URL_GET_GUESS_RULE = "api/quiz/rules/";
	private static final String URL_GET_GOLDTOP_LIST = "api/user/coinslist/";
	private static final String URL_GET_MY_GOLDCOINS = "api/user/mycoins/";
	private static final String URL_QUERY_XIAZHU_INFO = "api/quiz/checkQuizStatus/";
	private static final String URL_GET_PERSION_IN_MATCH = "api/user/quizlists/";

	/**
	 * schoolid is sent only when schoolID is non-empty, so an empty or null value asks for the
	 * list without a school filter; unlike MatchService.getAllMatch, "-1" is passed through.
	 */
	public static RespMatchSummary getGuessMatchList(int uid, String schoolID,
			int page) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("page", page + "");
		paramMap.put("size", "10");
		if (!StringUtil.isEmpty(schoolID)) {
			paramMap.put("schoolid", schoolID);
		}
		return (RespMatchSummary) ServiceUtil.getResult(URL_GET_GUESS_MATCH, paramMap,
				RespMatchSummary.class);
	}

	public static RespGuessRule getGuessRule() {
		return (RespGuessRule) ServiceUtil.getResult(URL_GET_GUESS_RULE, null,
				RespGuessRule.class);
	}

	/**
	 * No uid is sent; the list depends only on the page and the optional school.
	 */
	public static RespGoldTopDetailList getGoldTopList(String schoolID, int page) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("page", page + "");
		paramMap.put("size", "10");
		if (!StringUtil.isEmpty(schoolID)) {
			paramMap.put("schoolid", schoolID);
		}
		return (RespGoldTopDetailList) ServiceUtil.getResult(URL_GET_GOLDTOP_LIST, paramMap,
				RespGoldTopDetailList.class);
	}
	
	public static RespMyGoldCoins getMyGoldCoins(int uid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		return (RespMyGoldCoins) ServiceUtil.getResult(URL_GET_MY_GOLDCOINS, paramMap,
				RespMyGoldCoins.class);
	}
	
	
	/**
	 * The long coin amount is sent as its decimal string under coinsNum, for example 500 becomes
	 * "500".
	 */
	public static RespXiazhu xiaZhu(int uid, int matchID, int teamID, long xiazhuCoins) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("matchid", matchID + "");
		paramMap.put("teamid", teamID + "");
		paramMap.put("coinsNum", xiazhuCoins + "");
		return (RespXiazhu) ServiceUtil.getResult(URL_XIAZHU, paramMap,
				RespXiazhu.class);
	}
	
	/**
	 * Posts uid and matchid to URL_QUERY_XIAZHU_INFO and parses the reply as a single
	 * RespMatchItem.
	 */
	public static RespMatchItem getMatchSummaryItem(int uid, int matchID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("matchid", matchID + "");
		return (RespMatchItem) ServiceUtil.getResult(URL_QUERY_XIAZHU_INFO, paramMap,
				RespMatchItem.class);
	}

	/**
	 * Paged the same way as getGuessMatchList, but filtered by uid only, against
	 * URL_GET_PERSION_IN_MATCH.
	 */
	public static RespMatchSummary getXiazhuInfoByUid(int uid, int page) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("page", page + "");
		paramMap.put("size", "10");
		return (RespMatchSummary) ServiceUtil.getResult(URL_GET_PERSION_IN_MATCH, paramMap,
				RespMatchSummary.class);
	}
}

/*
 * Runs a keyword search for players or for teams: each static method puts the keyword, unencoded,
 * under "keyword" and passes it with its own path and response class to ServiceUtil.getResult.
 */
package com.bl.module.service;

import com.bl.module.service.bean.resp.RespSearchPlayerList;
import com.bl.module.service.bean.resp.RespSearchTeamList;
import com.framework.util.ServiceUtil;

import java.util.HashMap;

public class SearchService {

	private static final String URL_SEARCH_PLAYER = "api/user/search/";
	private static final String URL_SEARCH_TEAM = "api/teams/search/";

	/**
	 * The two methods differ only in path and result type.
	 */
	public static RespSearchPlayerList getSearchPlayerList(String keyword) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("keyword", keyword);
		return (RespSearchPlayerList) ServiceUtil.getResult(URL_SEARCH_PLAYER,
				paramMap, RespSearchPlayerList.class);
	}
	
	public static RespSearchTeamList getSearchTeamList(String keyword) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("keyword", keyword);
		return (RespSearchTeamList) ServiceUtil.getResult(URL_SEARCH_TEAM,
				paramMap, RespSearchTeamList.class);
	}
}

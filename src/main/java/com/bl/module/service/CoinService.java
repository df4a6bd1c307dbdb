/*
 * Static wrappers over three coin and reward endpoints: each builds string parameters, and
 * ServiceUtil.getResult parses the reply into the given class.
 */
package com.bl.module.service;

import com.bl.module.service.bean.AwardResp;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.TodayCoinResp;
import com.framework.util.ServiceUtil;

import java.util.HashMap;

public class CoinService {
	// 每日签到
	private static final String URL_ICON_SHARE = "api/user/coin/";
	// sns分享
	private static final String URL_SNS_SHARE = "api/user/share/";
	// 获取列表
	private static final String URL_AWARD = "api/prizes/index/";

	/**
	 * uid and type are sent as decimal strings, for example uid 42 becomes "42".
	 */
	public static TodayCoinResp drawCoin(int uid, int type) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("type", type + "");
		return (TodayCoinResp) ServiceUtil.getResult(URL_ICON_SHARE, paramMap,
				TodayCoinResp.class);
	}

	public static RespBase snsShare(int uid, int type) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid + "");
		paramMap.put("type", type + "");
		return (RespBase) ServiceUtil.getResult(URL_SNS_SHARE, paramMap, RespBase.class);
	}

	/**
	 * Sends no parameters; the caller gets whatever AwardResp ServiceUtil returns.
	 */
	public static AwardResp awardList() {
		return (AwardResp) ServiceUtil.getResult(URL_AWARD, null, AwardResp.class);
	}
}

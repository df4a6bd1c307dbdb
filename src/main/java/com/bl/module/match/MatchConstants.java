/*
 * Page-parameter keys for the "my matches" screen: match item, my-match flag, user id.
 */
package com.bl.module.match;

public class MatchConstants {

	/**
	 * 进入“我的赛事”页面的参数
	 */
	public final static String KEY_MATCHITEM = "K_MATCHITEM";
	public final static String KEY_IS_MYMATCH = "K_IS_MYMATCH";
	public final static String KEY_UID = "K_UID";
}

/*
 * Intent extra key names shared by screens; sender and receiver must use the same string.
 */
package com.bl.module.common;

public class ExtraName {

	public static final String TEAM_ID = "teamid";
	public static final String TEAM_INFO = "teaminfo";//联赛信息
	
	public static final String USER_ID = "uid";//用户id
	
	public static final String USER_INFO = "userinfo";//用户信息
	
	public static final String IS_EDIT = "isEdit";// 可编辑(删除)的标识
}

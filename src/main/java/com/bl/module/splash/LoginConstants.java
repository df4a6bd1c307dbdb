/*
 * Shared string keys and two integer codes. BELONGFUN_GETBACK_PWD and BELONGFUN_REGIST are
 * distinct values, 1000 and 1001, so code that reads them can tell the two cases apart.
 */
package com.bl.module.splash;

public class LoginConstants {
	public static final String KEY_PHONENO = "K_PHONENO";
	public static final String KEY_NEW_PWD = "K_NEW_PWD";
	public static final String KEY_VERIFYCODE = "K_VERIFYCODE";
	
	public static final String KEY_PROFILE_ITEM = "K_PROFILE_ITEM";
	public static final String KEY_PROFILEITEM_TYPE = "K_PROFILEITEM_TYPE";
	public static final String KEY_USERINFO = "K_USERINFO";
	public static final String KEY_BELONG_FUN = "K_BELONG_FUN";
	public static final int BELONGFUN_GETBACK_PWD = 1000;
	public static final int BELONGFUN_REGIST = 1001;
	

	public static final String ALL_EREA_ID = "ALL_EREA_ID";
}

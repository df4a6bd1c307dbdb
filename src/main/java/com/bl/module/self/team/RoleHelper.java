/*
 * Converts between numeric player-position codes and the four role names, using two numberings:
 * getRoleByPos takes 1 to 4, while getRuleNameByPosition and getPosByRole use 0 to 3. Passing a
 * getPosByRole result to getRuleNameByPosition gives back the same name for each of the four
 * roles.
 */
package com.bl.module.self.team;

import com.framework.util.StringUtil;

public class RoleHelper {
	private static final String QIAN_FENG = "前锋";
	private static final String ZHONG_FENG = "中锋";
	private static final String HOU_WEI = "后卫";
	private static final String TI_BU = "替补";
	/**
	 * Takes 1-based codes; any value outside 1 to 4 yields null. For example, 0 gives null and 1
	 * gives 前锋.
	 */
	public static String getRoleByPos(int pos){
		String role = null;
		switch (pos) {
		case 1:
			role = QIAN_FENG;
			break;
		case 2:
			role = ZHONG_FENG;
			break;
		case 3:
			role = HOU_WEI;
			break;
		case 4:
			role = TI_BU;
			break;
		default:
			break;
		}
		return role;
	}
	/**
	 * 根据客户端球员位置，返回规则名称
	 * @param position 0-前锋,1-中锋,2-后卫,3-替补 （客户端的）
	 */
	public static String getRuleNameByPosition(int position){
		// Out-of-range input falls back to 前锋 rather than null, so callers always get a name.
		String role = QIAN_FENG;
		switch (position) {
		case 0:
			role = QIAN_FENG;
			break;
		case 1:
			role = ZHONG_FENG;
			break;
		case 2:
			role = HOU_WEI;
			break;
		case 3:
			role = TI_BU;
			break;
		default:
			role = QIAN_FENG;
			break;
		}
		return role;
	}
	public static int getPosByRole(String role){
		// Stays -1 for any text that is not exactly one of the four names, because matching uses
		// equals.
		int pos = -1;
		if(!StringUtil.isEmptyAndBlank(role)){
			if(role.equals("前锋")){
				return 0;
			}else if(role.equals("中锋")){
				return 1;
			}else if(role.equals("后卫")){
				return 2;
			}else if(role.equals("替补")){
				return 3;
			}
		}
		return pos;
	}
}

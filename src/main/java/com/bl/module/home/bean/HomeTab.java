package com.bl.module.home.bean;

/**
 * 首页tab对应索引
 */
public enum HomeTab
{
	/** 首页*/
	INDEX_HOME,

	/** 精彩预测 */
	INDEX_GUESS,
	
	/** 用户中心页 */
	INDEX_SELF,
	
	/** 更多 */
	INDEX_MORE
}

package com.bl.module.service.bean.match;

/**
 * A player on the gold-coin ranking, shown as a ranked player: real name as name, coins as value.
 */
public class GoldTopItem extends TopDetailItem {

	public void setRealname(String realname) {
		setName(realname);
	}

	public void setGoldCount(String goldCount) {
		setValue(goldCount);
	}
}

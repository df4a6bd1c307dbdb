/*
 * Holds a long coin count that Gson reads from the key coinCnt; it stays 0 when the key is absent.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemainCoinInfo implements Serializable {

	@SerializedName("coinCnt")
	private long remainCoin;

	public long getRemainCoin() {
		return remainCoin;
	}

	public void setRemainCoin(long remainCoin) {
		this.remainCoin = remainCoin;
	}

	
}

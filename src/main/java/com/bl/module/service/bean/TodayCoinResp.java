/*
 * RespBase response with a long todayCoin value, which is 0 when not set.
 */
package com.bl.module.service.bean;

public class TodayCoinResp extends RespBase {
	private static final long serialVersionUID = 1L;
	private long todayCoin;

	public long getTodayCoin() {
		return todayCoin;
	}

	public void setTodayCoin(long todayCoin) {
		this.todayCoin = todayCoin;
	}

}

package com.bl.module.service.bean;

import com.framework.util.json.BaseGson;

/**
 * Every reply's envelope: stat 1 is success, msg the server's message.
 */
public class RespBase extends BaseGson {

	private int stat;

	private String msg;

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return stat == 1;
	}

	@Override
	public int getStatus() {
		return stat;
	}
}

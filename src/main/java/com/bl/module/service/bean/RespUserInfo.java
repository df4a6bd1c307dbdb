/*
 * The reply envelope's status and message plus the user from the JSON key data.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

/**
 * RespUserInfo
 */
public class RespUserInfo extends RespBase {

	@SerializedName("data")
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}

/*
 * RespBase response whose data object Gson reads into teamInfo, renamed through SerializedName; it
 * stays null until set.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

public class RespTeamInfo extends RespBase {

	private static final long serialVersionUID = -3939738562055508235L;
	@SerializedName("data")
	private TeamInfo teamInfo;

	public TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public void setTeamInfo(TeamInfo teamInfo) {
		this.teamInfo = teamInfo;
	}

	
}

/*
 * Response wrapper on RespBase whose JSON key data is read by Gson into a list of TeamMax entries,
 * with a plain getter and setter.
 */
package com.bl.module.service.bean.self;

import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespTeamMax extends RespBase {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("data")
	private List<TeamMax> teamMaxList;

	public List<TeamMax> getTeamMaxList() {
		return teamMaxList;
	}

	public void setTeamMaxList(List<TeamMax> teamMaxList) {
		this.teamMaxList = teamMaxList;
	}
	
}

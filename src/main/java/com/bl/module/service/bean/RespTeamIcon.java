/*
 * RespBase response carrying one TeamIcon in data, null until it is set or parsed.
 */
package com.bl.module.service.bean;

public class RespTeamIcon extends RespBase {

	private static final long serialVersionUID = 1L;

	private TeamIcon data = null;

	public TeamIcon getData() {
		return data;
	}

	public void setData(TeamIcon data) {
		this.data = data;
	}
}

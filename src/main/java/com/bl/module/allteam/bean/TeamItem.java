/*
 * Holds one team's id, name and image address plus its match and win counts as text. It has only
 * getters, so its values are filled in from outside the shown methods.
 */
package com.bl.module.allteam.bean;

import java.io.Serializable;

/**
 * TeamItem
 */
public class TeamItem implements Serializable {

	private int teamId;

	private String teamName;

	private String teamImage;

	/**
	 * The counts are strings, so a caller must parse them before doing any arithmetic or numeric
	 * sorting.
	 */
	private String matchCnt;

	private String winCnt;

	public int getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTeamImage() {
		return teamImage;
	}

	public String getMatchCnt() {
		return matchCnt;
	}

	public String getWinCnt() {
		return winCnt;
	}
}

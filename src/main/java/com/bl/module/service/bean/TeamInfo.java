/*
 * Collects one team's profile as read from the server. It holds identity, slogan, intro, creation
 * time, captain, ranking, school and department, a position code, experience, match and win
 * counts, members, and album images. The name, slogan, intro, position and logo can be changed in
 * place after loading. Members reuse UserInfo and images reuse PhotoInfo, whose getImgURL gives
 * the picture address.
 */
package com.bl.module.service.bean;

import java.io.Serializable;
import java.util.List;

/**
 * TeamInfo
 */
public class TeamInfo implements Serializable {

	private int teamid;

	private String teamname;

	private String icon;

	private String slogan;

	private String intro;

	private String createtime;

	private String captain;

	private String ranking;

	private String schoolName;

	private String departmentName;

	/**
	 * Has a setter but no getter in this class.
	 */
	private int position;

	private int currentEmpirical;

	/**
	 * Match and win counts are strings, as is the ranking, so they must be parsed before any
	 * arithmetic.
	 */
	private String matchCnt;

	private String winCnt;

	/**
	 * Null when the reply has no members, so callers must check before iterating.
	 */
	private List<UserInfo> members;

	private List<PhotoInfo> images;

	public int getTeamid() {
		return teamid;
	}

	public String getTeamname() {
		return teamname;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	public String getIcon() {
		return icon;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCaptain() {
		return captain;
	}

	public String getRanking() {
		return ranking;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getCurrentEmpirical() {
		return currentEmpirical;
	}

	public String getMatchCnt() {
		return matchCnt;
	}

	public String getWinCnt() {
		return winCnt;
	}

	public List<UserInfo> getMembers() {
		return members;
	}

	public List<PhotoInfo> getImages() {
		return images;
	}

	/**
	 * This writes the same field that getIcon returns, so a new logo shows up through getIcon.
	 */
	public void setLogoURL(String logoURL) {
		this.icon = logoURL;
	}
}

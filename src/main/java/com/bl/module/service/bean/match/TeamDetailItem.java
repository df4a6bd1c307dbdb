/*
 * Groups one team's name with a list of integer role scores and a list of member stat rows. The
 * class has no Gson annotations, and its setters store the caller's list reference as given.
 */
package com.bl.module.service.bean.match;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamDetailItem implements Serializable {
	private String teamName;
	/**
	 * Both lists are null until they are set. The getters return the same list objects, so changes
	 * a caller makes to them show up here.
	 */
	private ArrayList<Integer> teamRoleScoreList = null;
	private ArrayList<TeamMemberTechItem> teamMemberTechList = null;
	
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public ArrayList<Integer> getTeamRoleScoreList() {
		return teamRoleScoreList;
	}
	public void setTeamRoleScoreList(ArrayList<Integer> teamRoleScoreList) {
		this.teamRoleScoreList = teamRoleScoreList;
	}
	public ArrayList<TeamMemberTechItem> getTeamMemberTechList() {
		return teamMemberTechList;
	}
	public void setTeamMemberTechList(
			ArrayList<TeamMemberTechItem> teamMemberTechList) {
		this.teamMemberTechList = teamMemberTechList;
	}
}

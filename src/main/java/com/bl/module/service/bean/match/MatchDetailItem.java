/*
 * Extends the match summary with per-side statistics: a list of per-member stat rows for each of
 * the two teams (JSON keys teamAData and teamBData) and one totals object per team (keys teamACnt
 * and teamBCnt). Gson fills these fields through the annotations, and the accessors only read or
 * replace the references.
 */
package com.bl.module.service.bean.match;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchDetailItem extends MatchSummaryItem {
	/**
	 * This list stays null when the payload lacks the key or sends null, so callers must check
	 * before iterating. The getter returns the live list, so a caller's edits change this object.
	 */
	@SerializedName("teamAData")
	private ArrayList<TeamMemberTechItem> teamATechList = null;

	@SerializedName("teamBData")
	private ArrayList<TeamMemberTechItem> teamBTechList = null;

    /**
     * The totals are separate objects from the member lists, and nothing here sums the lists into
     * them.
     */
    @SerializedName("teamACnt")
    private TechTotalInfo teamATotal = null;
    @SerializedName("teamBCnt")
    private TechTotalInfo teamBTotal = null;

    public ArrayList<TeamMemberTechItem> getTeamATechList() {
		return teamATechList;
	}
	public void setTeamATechList(ArrayList<TeamMemberTechItem> teamATechList) {
		this.teamATechList = teamATechList;
	}
	public ArrayList<TeamMemberTechItem> getTeamBTechList() {
		return teamBTechList;
	}
	public void setTeamBTechList(ArrayList<TeamMemberTechItem> teamBTechList) {
		this.teamBTechList = teamBTechList;
	}

    public TechTotalInfo getTeamATotal() {
        return teamATotal;
    }

    public void setTeamATotal(TechTotalInfo teamATotal) {
        this.teamATotal = teamATotal;
    }

    public TechTotalInfo getTeamBTotal() {
        return teamBTotal;
    }

    public void setTeamBTotal(TechTotalInfo teamBTotal) {
        this.teamBTotal = teamBTotal;
    }
}

/*
 * One page of the all-teams list: the page number, the total count, and the teams from the JSON
 * key lists.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.allteam.bean.TeamItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * AllTeamList
 */
public class AllTeamList implements Serializable {

	private int page;

	private int totalCount;

	/**
	 * Null when the lists key is missing, so callers must check before iterating.
	 */
	@SerializedName("lists")
	private ArrayList<TeamItem> teamLIst;

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList<TeamItem> getTeamLIst() {
		return teamLIst;
	}
}

/*
 * One page of match summaries: the page number, the total from totalCount, and the items from
 * lists.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.match.MatchSummaryItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * MatchSummaryInfo
 */
public class MatchSummaryInfo implements Serializable {

	private int page;

	/**
	 * Total across all pages, which a caller can use to decide whether more pages remain.
	 */
	@SerializedName("totalCount")
	private int totalCnt;

	@SerializedName("lists")
	private List<MatchSummaryItem> matchList;

	public int getPage() {
		return page;
	}

	public int getTotalCnt() {
		return totalCnt;
	}

	public List<MatchSummaryItem> getMatchList() {
		return matchList;
	}
}

/*
 * One page of the gold-coin ranking: the page number, the total entry count, and the entries from
 * the JSON key lists.
 */
package com.bl.module.service.bean;

import com.bl.module.service.bean.match.GoldTopItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * GoldTopListInfo
 */
public class GoldTopListInfo implements Serializable {

	private int page;

	/**
	 * Total across all pages, which a caller can compare with loaded entries to decide whether
	 * more pages exist.
	 */
	private int totalCount;

	@SerializedName("lists")
	private ArrayList<GoldTopItem> topDetailList;

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList<GoldTopItem> getTopDetailList() {
		return topDetailList;
	}
}

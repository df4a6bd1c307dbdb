/*
 * One page of a ranking, with entries taken from the JSON key lists.
 */
package com.bl.module.service.bean;

import com.bl.module.service.bean.match.TopDetailItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * TopListInfo
 */
public class TopListInfo implements Serializable {

	private int page;

	/**
	 * Null when the lists key is missing, so callers must check before iterating.
	 */
	@SerializedName("lists")
	private ArrayList<TopDetailItem> topDetailList;

	public int getPage() {
		return page;
	}

	public ArrayList<TopDetailItem> getTopDetailList() {
		return topDetailList;
	}
}

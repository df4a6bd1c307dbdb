package com.bl.module.service.bean.self;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a team's match results (the data of RespMatchResult).
 */
public class RespPageMatchResult implements Serializable {

	private int page;

	@SerializedName("lists")
	private List<MacthResultItem> macthResultItems;

	public int getPage() {
		return page;
	}

	public List<MacthResultItem> getMacthResultItems() {
		return macthResultItems;
	}
}

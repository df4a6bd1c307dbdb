/*
 * A filter choice for honors: a match id from the JSON key matchid, and a display name.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * HonorFilterItem
 */
public class HonorFilterItem implements Serializable {

	@SerializedName("matchid")
	private int matchID;

	private String name;

	public int getMatchID() {
		return matchID;
	}

	/**
	 * Lets views that display items through toString show the name directly.
	 */
	@Override
	public String toString() {
		return name;
	}
}

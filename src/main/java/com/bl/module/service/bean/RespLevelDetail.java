/*
 * RespBase response whose data array of strings Gson places in levelDetailList; the getter returns
 * null when no data was set or parsed.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespLevelDetail extends RespBase{

	@SerializedName("data")
	private ArrayList<String> levelDetailList = null;

	public ArrayList<String> getLevelDetailList() {
		return levelDetailList;
	}

	public void setLevelDetailList(ArrayList<String> levelDetailList) {
		this.levelDetailList = levelDetailList;
	}
	
	
}

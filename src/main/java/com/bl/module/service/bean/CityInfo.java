/*
 * One city mapped from JSON, where the keys id, name and children fill the id, the name and the
 * list of its areas.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * CityInfo
 */
public class CityInfo implements Serializable {

	@SerializedName("id")
	private int cityID;

	@SerializedName("name")
	private String cityName;

	/**
	 * Gson leaves this null when the children key is missing, so callers must null-check before
	 * iterating.
	 */
	@SerializedName("children")
	private ArrayList<AreaInfo> areaInfoList;

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public ArrayList<AreaInfo> getAreaInfoList() {
		return areaInfoList;
	}
}

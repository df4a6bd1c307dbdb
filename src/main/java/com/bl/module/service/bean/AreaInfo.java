/*
 * Area node for a multi-level menu that Gson fills from the keys id, name and children. Its list
 * of MatchPositionInfo children is handed to the menu as sub items. clone gives a copy whose list
 * can be changed without touching the original's list.
 */
package com.bl.module.service.bean;

import com.bl.module.common.IMultiMenuData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaInfo implements Serializable, IMultiMenuData, Cloneable{

	@SerializedName("id")
	private int areaID;
	@SerializedName("name")
	private String areaName;
	@SerializedName("children")
	private ArrayList<MatchPositionInfo> positionList = null;
	
	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public ArrayList<MatchPositionInfo> getPositionList() {
		return positionList;
	}

	public void setPositionList(ArrayList<MatchPositionInfo> positionList) {
		this.positionList = positionList;
	}

	@Override
	public String getMenuItemName() {
		return getAreaName();
	}

	@Override
	public IMultiMenuData[] getSubItems() {
		// Returns null, not an empty array, when no children were set or parsed; otherwise it
		// returns the list's elements in their list order.
		return positionList != null ? positionList.toArray(new IMultiMenuData[0]) : null;
	}

	@Override
	public boolean isSubMenuData() {
		return false;
	}
	
	@Override
	public String toString() {
		return areaName;
	}
	
	/**
	 * The copy gets its own ArrayList holding the same MatchPositionInfo objects, so only the list
	 * is separate; a null list becomes an empty list in the copy.
	 */
	public AreaInfo clone(){
		AreaInfo areaInfo = new AreaInfo();
		areaInfo.areaID = this.areaID;
		areaInfo.areaName = this.areaName;
		ArrayList<MatchPositionInfo> tempList = new ArrayList<MatchPositionInfo>();
		if(this.positionList != null){
			tempList.addAll(this.positionList);
		}
		areaInfo.positionList = tempList;
		
		return areaInfo;
	}
}

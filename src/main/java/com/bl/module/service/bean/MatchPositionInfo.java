/*
 * A venue entry mapped from JSON id and name. It is used as a second-level menu item under an
 * area, and reports itself as sub-menu data with no children of its own.
 */
package com.bl.module.service.bean;

import com.bl.module.common.IMultiMenuData;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A venue: the sub-item of an area.
 */
public class MatchPositionInfo implements Serializable, IMultiMenuData {

	/**
	 * The id is kept as a string, so it is compared as text, not as a number.
	 */
	@SerializedName("id")
	private String positionID;

	@SerializedName("name")
	private String positionName;

	public String getPositionID() {
		return positionID;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	/**
	 * true marks this as a second-level menu entry.
	 */
	@Override
	public boolean isSubMenuData() {
		return true;
	}

	@Override
	public String getMenuItemName() {
		return positionName;
	}

	/**
	 * Venues are leaves, so there is no deeper level and callers must expect null.
	 */
	@Override
	public IMultiMenuData[] getSubItems() {
		return null;
	}

	/**
	 * Lets views that display items through toString show the venue name.
	 */
	@Override
	public String toString() {
		return positionName;
	}
}

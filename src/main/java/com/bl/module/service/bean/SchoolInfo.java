/*
 * A school mapped from JSON id, name and children, where children are its departments. It serves
 * as a top-level menu entry.
 */
package com.bl.module.service.bean;

import com.bl.module.common.IMultiMenuData;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * SchoolInfo
 */
public class SchoolInfo implements Serializable, IMultiMenuData {

	private int id;

	@SerializedName("name")
	private String schoolName;

	/**
	 * Missing children leave this null, so callers must null-check.
	 */
	@SerializedName("children")
	private ArrayList<DepartmentInfo> departmentList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public ArrayList<DepartmentInfo> getDepartmentList() {
		return departmentList;
	}

	/**
	 * false marks the school as a top-level menu entry.
	 */
	@Override
	public boolean isSubMenuData() {
		return false;
	}

	@Override
	public String getMenuItemName() {
		return schoolName;
	}

	/**
	 * The departments are reached through getDepartmentList, not through this method, which
	 * returns null.
	 */
	@Override
	public IMultiMenuData[] getSubItems() {
		return null;
	}

	/**
	 * Lets views that display items through toString show the school name.
	 */
	@Override
	public String toString() {
		return schoolName;
	}
}

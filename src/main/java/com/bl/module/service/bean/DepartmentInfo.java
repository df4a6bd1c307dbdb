/*
 * One department of a school, with an id and a name mapped from the JSON key name.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * DepartmentInfo
 */
public class DepartmentInfo implements Serializable {

	private int id;

	@SerializedName("name")
	private String departmentName;

	public int getId() {
		return id;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	/**
	 * Returning the name makes views that render items through toString show the department name.
	 * A missing name yields null.
	 */
	@Override
	public String toString() {
		return departmentName;
	}
}

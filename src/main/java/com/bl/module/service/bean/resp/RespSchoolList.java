/*
 * The reply envelope plus the list of schools from the JSON key data, each school holding its
 * departments.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.SchoolInfo;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * RespSchoolList
 */
public class RespSchoolList extends RespBase {

	@SerializedName("data")
	private ArrayList<SchoolInfo> schoolList;

	public ArrayList<SchoolInfo> getSchoolList() {
		return schoolList;
	}
}

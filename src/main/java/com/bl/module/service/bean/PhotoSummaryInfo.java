/*
 * A page of album photos from the JSON key lists, together with the total photo count from
 * totalCount.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * PhotoSummaryInfo
 */
public class PhotoSummaryInfo implements Serializable {

	@SerializedName("lists")
	private List<PhotoInfo> photoList;

	@SerializedName("totalCount")
	private int totalCnt;

	public List<PhotoInfo> getPhotoList() {
		return photoList;
	}

	public int getTotalCnt() {
		return totalCnt;
	}
}

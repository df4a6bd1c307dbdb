package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A photo of a player's or a team's album.
 */
public class PhotoInfo implements Serializable {

	@SerializedName("id")
	private int photoID;

	private String url;

	public int getPhotoID() {
		return photoID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The same photo's address, as the team page reads it. */
	public String getImgURL() {
		return url;
	}
}

/*
 * A followed user or fan row: friend id, name, face image address and the relation code. The name,
 * face and relation can be changed in place after loading.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * A followed user or fan; relationType 0 not followed, 1 following, 2 mutual.
 */
public class AtticationItem implements Serializable {

	private int friendid;

	private String name;

	private String faceUrl;

	private int relationType;

	public int getFriendid() {
		return friendid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	/**
	 * Only code 0 counts as not followed. Any other value, including codes outside 0–2, is treated
	 * as some form of following.
	 */
	public boolean isUnAttication() {
		return relationType == 0;
	}
}

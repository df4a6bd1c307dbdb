/*
 * A generic ranked row: uid, name, face image and the ranked value. GoldTopItem reuses it by
 * storing the real name and coin count through the setters.
 */
package com.bl.module.service.bean.match;

import java.io.Serializable;

/**
 * A ranked player: name and the ranked value.
 */
public class TopDetailItem implements Serializable {

	private int uid;

	private String name;

	private String faceUrl;

	/**
	 * The ranked figure is text, so numeric ordering needs parsing first.
	 */
	private String value;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Describes an available app release: version name, version code, size, upgrade address and change
 * list. Every field has a setter, but versionCode has no getter.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * AppInfo
 */
public class AppInfo implements Serializable {

	private String version;

	private int versionCode;

	private String size;

	private String upgardeUrl;

	/**
	 * The change list is kept as one text block, exactly as received.
	 */
	private String updateList;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUpgardeUrl() {
		return upgardeUrl;
	}

	public void setUpgardeUrl(String upgardeUrl) {
		this.upgardeUrl = upgardeUrl;
	}

	public String getUpdateList() {
		return updateList;
	}

	public void setUpdateList(String updateList) {
		this.updateList = updateList;
	}
}

/*
 * One advertisement entry that carries only its url, with read-only access.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * AdInfo
 */
public class AdInfo implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}
}

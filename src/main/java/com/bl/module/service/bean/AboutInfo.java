/*
 * Holds the about screen's contact values, hotline, weixin and weibo, as text with getters only.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * AboutInfo
 */
public class AboutInfo implements Serializable {

	private String hotline;

	private String weixin;

	private String weibo;

	public String getHotline() {
		return hotline;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getWeibo() {
		return weibo;
	}
}

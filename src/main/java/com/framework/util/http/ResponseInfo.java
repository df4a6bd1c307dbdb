/*
 * Plain holder for a response's ETag, HTTP status code and body text, filled and read through its
 * getters and setters.
 */
package com.framework.util.http;

/**
 * 条件请求的结果
 */
public class ResponseInfo {

	private String eTag;
	private int statusCode;
	private String data;

	public String geteTag() {
		return eTag;
	}

	public void seteTag(String eTag) {
		this.eTag = eTag;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

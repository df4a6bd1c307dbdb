/*
 * One recent profile visitor: id, name, face image address and visit time.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * A recent visitor of a profile; visitTime in ms.
 */
public class VisitUser implements Serializable {

	private int id;

	private String userName;

	private String faceURL;

	/**
	 * Being a long in milliseconds, it can be passed directly to DateUtil.getIntervalTime or
	 * DateUtil.getDayByMS.
	 */
	private long visitTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFaceURL() {
		return faceURL;
	}

	public void setFaceURL(String faceURL) {
		this.faceURL = faceURL;
	}

	public long getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}
}

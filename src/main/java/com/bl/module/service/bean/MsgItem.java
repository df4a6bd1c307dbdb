/*
 * One message with its id, sender uid, team id, type, read flag, title, content and time text. The
 * type, read flag and texts can be changed in place, for example after the message is handled or
 * opened.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * A message; type 2 is a request to join the team. read 1 means read.
 */
public class MsgItem implements Serializable {

	private int msgID;

	private int uid;

	private int teamID;

	/**
	 * The code that tells what the message is about; getMsgType exposes it for callers to branch
	 * on.
	 */
	private int msgType;

	/**
	 * The raw read flag. It has a setter but no getter; callers read it through isRead.
	 */
	private int read;

	private String msgTitle;

	private String msgContent;

	private String msgTime;

	public int getMsgID() {
		return msgID;
	}

	public int getUid() {
		return uid;
	}

	public int getTeamID() {
		return teamID;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * Only the value 1 counts as read. 0, or any other code, is reported as unread.
	 */
	public boolean isRead() {
		return read == 1;
	}
}

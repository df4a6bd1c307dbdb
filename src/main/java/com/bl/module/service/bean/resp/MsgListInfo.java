/*
 * One page of messages, with the items taken from the JSON key lists.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.MsgItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * MsgListInfo
 */
public class MsgListInfo implements Serializable {

	private int page;

	/**
	 * Null when the lists key is missing, so callers must check before iterating.
	 */
	@SerializedName("lists")
	private ArrayList<MsgItem> msgList;

	public int getPage() {
		return page;
	}

	public ArrayList<MsgItem> getMsgList() {
		return msgList;
	}
}

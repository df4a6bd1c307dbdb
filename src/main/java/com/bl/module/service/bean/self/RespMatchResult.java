/*
 * Response wrapper that adds one payload to RespBase: Gson fills macthResultList, a
 * RespPageMatchResult, from the JSON key data.
 */
package com.bl.module.service.bean.self;

import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespMatchResult extends RespBase {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("data")
	private RespPageMatchResult macthResultList;

	public RespPageMatchResult getMacthResultList() {
		return macthResultList;
	}

	public void setMacthResultList(RespPageMatchResult macthResultList) {
		this.macthResultList = macthResultList;
	}
	
}

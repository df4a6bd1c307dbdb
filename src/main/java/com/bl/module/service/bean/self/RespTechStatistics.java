/*
 * Response wrapper on RespBase whose JSON key data is read by Gson into one ChangjunTotalData
 * holding the total and avg lists.
 */
package com.bl.module.service.bean.self;

import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespTechStatistics extends RespBase{
	
	private static final long serialVersionUID = 1L;
	@SerializedName("data")
	private ChangjunTotalData data;
	public ChangjunTotalData getData() {
		return data;
	}
	public void setData(ChangjunTotalData data) {
		this.data = data;
	}
	
	
}

/*
 * Carries a GoldTopListInfo object taken from the JSON key data; topListInfo is null until set or
 * parsed, so readers must check it first.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.GoldTopListInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespGoldTopDetailList extends RespBase {
    @SerializedName("data")
    private GoldTopListInfo topListInfo = null;

    public GoldTopListInfo getTopListInfo() {
        return topListInfo;
    }

    public void setTopListInfo(GoldTopListInfo topListInfo) {
        this.topListInfo = topListInfo;
    }
}

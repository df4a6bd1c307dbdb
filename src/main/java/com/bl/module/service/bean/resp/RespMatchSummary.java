/*
 * Holds a MatchSummaryInfo from the JSON key data; that type resolves from this same package,
 * since it is not imported.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespMatchSummary extends RespBase{
    @SerializedName("data")
    private MatchSummaryInfo itemInfo = null;

    public MatchSummaryInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(MatchSummaryInfo itemInfo) {
        this.itemInfo = itemInfo;
    }
}

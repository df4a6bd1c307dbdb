/*
 * Carries one MatchSummaryItem mapped from the JSON key data; it holds a single item, not a list,
 * and is null when data is missing.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.google.gson.annotations.SerializedName;

public class RespMatchItem extends RespBase{
    @SerializedName("data")
    private MatchSummaryItem itemInfo = null;

    public MatchSummaryItem getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(MatchSummaryItem itemInfo) {
        this.itemInfo = itemInfo;
    }
}

/*
 * Wraps one SingleMatchDetailItem read from the JSON key data; itemInfo is null until parsing or
 * setItemInfo fills it, so readers should check before use.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.match.SingleMatchDetailItem;
import com.google.gson.annotations.SerializedName;

public class RespTechInfo extends RespBase{
    @SerializedName("data")
    private SingleMatchDetailItem itemInfo = null;

    public SingleMatchDetailItem getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(SingleMatchDetailItem itemInfo) {
        this.itemInfo = itemInfo;
    }
}

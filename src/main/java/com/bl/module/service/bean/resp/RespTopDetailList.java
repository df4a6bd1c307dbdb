/*
 * Holds a TopListInfo object from the JSON key data; it parallels RespGoldTopDetailList with a
 * different payload type, and is null without data.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.TopListInfo;
import com.google.gson.annotations.SerializedName;

public class RespTopDetailList extends RespBase{
    @SerializedName("data")
    private TopListInfo topListInfo = null;

    public TopListInfo getTopListInfo() {
        return topListInfo;
    }

    public void setTopListInfo(TopListInfo topListInfo) {
        this.topListInfo = topListInfo;
    }
}

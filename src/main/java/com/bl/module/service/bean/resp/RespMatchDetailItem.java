/*
 * Wraps a single MatchDetailItem read from the JSON key data; the setter replaces it outright, and
 * a parse without data leaves the getter returning null.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.match.MatchDetailItem;
import com.google.gson.annotations.SerializedName;

public class RespMatchDetailItem extends RespBase {
    @SerializedName("data")
    private MatchDetailItem matchDetailItem = null;

    public MatchDetailItem getMatchDetailItem() {
        return matchDetailItem;
    }

    public void setMatchDetailItem(MatchDetailItem matchDetailItem) {
        this.matchDetailItem = matchDetailItem;
    }
}

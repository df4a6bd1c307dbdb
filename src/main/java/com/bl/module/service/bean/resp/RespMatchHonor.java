/*
 * Holds the MatchHonorInfo object Gson reads from the JSON key data; matchHonorInfo starts null
 * and stays null when a response carries no data.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.MatchHonorInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespMatchHonor extends RespBase {
    @SerializedName("data")
    private MatchHonorInfo matchHonorInfo = null;

    public MatchHonorInfo getMatchHonorInfo() {
        return matchHonorInfo;
    }

    public void setMatchHonorInfo(MatchHonorInfo matchHonorInfo) {
        this.matchHonorInfo = matchHonorInfo;
    }
}

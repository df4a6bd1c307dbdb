/*
 * Wraps a RemainCoinInfo read from the JSON key data and adds a null-safe accessor for the coin
 * count.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RemainCoinInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespXiazhu extends RespBase{
    @SerializedName("data")
    private RemainCoinInfo remainCoinInfo = null;

    public RemainCoinInfo getRemainCoinInfo() {
        return remainCoinInfo;
    }

    public void setRemainCoinInfo(RemainCoinInfo remainCoin) {
        this.remainCoinInfo = remainCoin;
    }

    /**
     * Returns 0 when no data arrived, so a missing payload looks the same as a zero balance.
     */
    public long getRemainCoinCount(){
        return null != remainCoinInfo ? remainCoinInfo.getRemainCoin() : 0;
    }
}

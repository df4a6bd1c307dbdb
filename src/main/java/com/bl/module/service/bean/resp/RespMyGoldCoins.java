/*
 * Keeps coinCnt and uid as top-level fields, not under data; with no SerializedName they map by
 * field name, and each defaults to 0 when absent.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;

public class RespMyGoldCoins extends RespBase {
    private long coinCnt = 0;
    private int uid = 0;

    public long getCoinCnt() {
        return coinCnt;
    }

    public void setCoinCnt(long coinCnt) {
        this.coinCnt = coinCnt;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}

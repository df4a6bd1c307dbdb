/*
 * Stores one team's totals for six categories, which MatchDetailItem reads from teamACnt and
 * teamBCnt. The fields have no annotations, so each key equals its field name, such as
 * qiangduanCnt and gaimaoCnt. Each total is an int set by Gson or the setters, and nothing here
 * sums member rows into it.
 */
package com.bl.module.service.bean.match;

import java.io.Serializable;

public class TechTotalInfo implements Serializable {
    /**
     * Each count defaults to 0 when its key is absent from the payload.
     */
    private int defenCnt;
    private int lanbanCnt;
    private int zhugongCnt;
    private int yuantouCnt;
    private int qiangduanCnt;
    private int gaimaoCnt;

    public int getDefenCnt() {
        return defenCnt;
    }

    public void setDefenCnt(int defenCnt) {
        this.defenCnt = defenCnt;
    }

    public int getLanbanCnt() {
        return lanbanCnt;
    }

    public void setLanbanCnt(int lanbanCnt) {
        this.lanbanCnt = lanbanCnt;
    }

    public int getZhugongCnt() {
        return zhugongCnt;
    }

    public void setZhugongCnt(int zhugongCnt) {
        this.zhugongCnt = zhugongCnt;
    }

    public int getYuantouCnt() {
        return yuantouCnt;
    }

    public void setYuantouCnt(int yuantouCnt) {
        this.yuantouCnt = yuantouCnt;
    }

    public int getQiangduanCnt() {
        return qiangduanCnt;
    }

    public void setQiangduanCnt(int qiangduanCnt) {
        this.qiangduanCnt = qiangduanCnt;
    }

    public int getGaimaoCnt() {
        return gaimaoCnt;
    }

    public void setGaimaoCnt(int gaimaoCnt) {
        this.gaimaoCnt = gaimaoCnt;
    }
}

/*
 * Holds the HonorDetailItem list Gson fills from the JSON key data; null means the key was absent,
 * which callers should treat apart from an empty list.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.HonorDetailItem;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespHonorDetailList extends RespBase {
    @SerializedName("data")
    private ArrayList<HonorDetailItem> detailList = null;

    public ArrayList<HonorDetailItem> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<HonorDetailItem> detailList) {
        this.detailList = detailList;
    }
}

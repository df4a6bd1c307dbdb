/*
 * Carries the HonorFilterItem list mapped from the JSON key data; the Java field name is free to
 * change as long as the annotation keeps data, since Gson matches on that key.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.HonorFilterItem;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespHonorFilterItemList extends RespBase {
    @SerializedName("data")
    private ArrayList<HonorFilterItem> honorFilterList = null;

    public ArrayList<HonorFilterItem> getHonorFilterList() {
        return honorFilterList;
    }

    public void setHonorFilterList(ArrayList<HonorFilterItem> honorFilterList) {
        this.honorFilterList = honorFilterList;
    }
}

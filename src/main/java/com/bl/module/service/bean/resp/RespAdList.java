/*
 * Holds the list of AdInfo items read from the JSON key data; the getter returns that list itself,
 * or null when the response had no data key.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.AdInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespAdList extends RespBase{
    @SerializedName("data")
    private ArrayList<AdInfo> adList = null;

    public ArrayList<AdInfo> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<AdInfo> adList) {
        this.adList = adList;
    }
}

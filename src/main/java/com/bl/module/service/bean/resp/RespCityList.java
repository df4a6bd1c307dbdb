/*
 * Holds the CityInfo list read from the JSON key data; the getter hands back the same list
 * instance, so changes made through it alter this response.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.CityInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespCityList extends RespBase {
    @SerializedName("data")
    private ArrayList<CityInfo> cityInfoList = null;

    public ArrayList<CityInfo> getCityInfoList() {
        return cityInfoList;
    }

    public void setCityInfoList(ArrayList<CityInfo> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }
}

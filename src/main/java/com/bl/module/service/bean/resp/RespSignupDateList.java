/*
 * Carries the SignupDateInfo list mapped from the JSON key data; the getter returns the stored
 * list itself, so edits through it change this response, and null means no data.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.SignupDateInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespSignupDateList extends RespBase {
    @SerializedName("data")
    private ArrayList<SignupDateInfo> dataList = null;

    public ArrayList<SignupDateInfo> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SignupDateInfo> dataList) {
        this.dataList = dataList;
    }
}

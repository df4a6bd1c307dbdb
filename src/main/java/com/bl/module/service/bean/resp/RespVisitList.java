/*
 * Holds the VisitUser list Gson reads from the JSON key data; null marks a missing key, while an
 * empty JSON array yields an empty list.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.VisitUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespVisitList extends RespBase {
    @SerializedName("data")
    private ArrayList<VisitUser> visitList = null;

    public ArrayList<VisitUser> getVisitList() {
        return visitList;
    }

    public void setVisitList(ArrayList<VisitUser> visitList) {
        this.visitList = visitList;
    }
}

/*
 * Holds the TeamItem list read from the JSON key data, the same item type RespAllTeamList exposes,
 * but here the list sits directly under data.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.allteam.bean.TeamItem;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespSearchTeamList extends RespBase{
    @SerializedName("data")
    private ArrayList<TeamItem> searchTeamList = null;

    public ArrayList<TeamItem> getSearchTeamList() {
        return searchTeamList;
    }

    public void setSearchTeamList(ArrayList<TeamItem> searchTeamList) {
        this.searchTeamList = searchTeamList;
    }
}

/*
 * Wraps the AllTeamList object read from the JSON key data and offers a shortcut straight to its
 * team list.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.allteam.bean.TeamItem;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespAllTeamList extends RespBase {
    @SerializedName("data")
    private AllTeamList allTeamList = null;

    public AllTeamList getAllTeamList() {
        return allTeamList;
    }

    public void setAllTeamList(AllTeamList allTeamList) {
        this.allTeamList = allTeamList;
    }

    /**
     * Returns null rather than throwing when data was missing, so callers must still null-check
     * the result.
     */
    public ArrayList<TeamItem> getTeamList() {
        return null != allTeamList ? allTeamList.getTeamLIst() : null;
    }
}

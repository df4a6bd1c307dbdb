/*
 * Holds the AtticationItem list Gson reads from the JSON key data; an absent key leaves it null,
 * while an empty JSON array gives an empty list.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.AtticationItem;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespAtticationList extends RespBase {
    @SerializedName("data")
    private ArrayList<AtticationItem> atticationList = null;

    public ArrayList<AtticationItem> getAtticationList() {
        return atticationList;
    }

    public void setAtticationList(ArrayList<AtticationItem> atticationList) {
        this.atticationList = atticationList;
    }
}

/*
 * Holds the SearchPlayerItem list Gson reads from the JSON key data; the getter returns null when
 * that key is absent and an empty list for an empty array, so callers should check both.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.SearchPlayerItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespSearchPlayerList extends RespBase {
    @SerializedName("data")
    private ArrayList<SearchPlayerItem> searchPlayerList = null;

    public ArrayList<SearchPlayerItem> getSearchPlayerList() {
        return searchPlayerList;
    }

    public void setSearchPlayerList(ArrayList<SearchPlayerItem> searchPlayerList) {
        this.searchPlayerList = searchPlayerList;
    }
}

/*
 * Parses server replies for the nationwide team screen. checkData returns the "data" string only
 * when "stat" equals "1", else an empty string; getTeams runs it first and maps the "lists" field
 * inside that data to TeamItem objects with Gson, while getPlaces maps a bare JSON array to
 * AreaInfo objects.
 */
package com.bl.module.allteam;

import android.text.TextUtils;

import com.bl.module.allteam.bean.TeamItem;
import com.bl.module.service.bean.AreaInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全国战队 数据解析
 */
public class AllTeamDao {

    /**
     * 验证数据是否有效，有效则返回 data中的内容，否则返回 ""
     */
    public static String checkData(String JSONString) throws JSONException {

        JSONObject jsonObject = new JSONObject(JSONString);
        // A reply without stat throws JSONException instead of returning an empty string.
        String state = jsonObject.getString("stat");
        if ("1".equals(state)) {
            return new JSONObject(JSONString).getString("data");
        }
        return "";
    }


    /** 获取全国战队列表 */
    public static ArrayList<TeamItem> getTeams(String JSONString) throws JSONException {
        String jsonList = checkData(JSONString);
        if (!TextUtils.isEmpty(jsonList)) {
            try {
                String result = new JSONObject(jsonList).getString("lists");
                Gson gson = new Gson();
                ArrayList<TeamItem> datalist = gson.fromJson(result, new TypeToken<List<TeamItem>>(){}.getType());
                return datalist;
            } 
            catch (Exception e) {
            }
        }
        // Null covers a failed stat, an empty data string and any parse error swallowed above.
        return null;
    }


    /** 获取地区列表 */
    public static ArrayList<AreaInfo> getPlaces(String result) throws JSONException {
        ArrayList<AreaInfo> datalist = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            datalist = gson.fromJson(result, new TypeToken<List<AreaInfo>>(){}.getType());
        }
        return datalist;
    }

}

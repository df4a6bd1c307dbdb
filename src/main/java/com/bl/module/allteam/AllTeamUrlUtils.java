/*
 * Builds request URLs for the team list and the city list on Constants.getRootUrl(); the list URL
 * always fixes size=10, and getALLTEAMUrl appends only the filters that are set.
 */
package com.bl.module.allteam;

import android.text.TextUtils;

import com.framework.common.Constants;
import com.framework.util.StringUtil;

/**
 * 全国战队 网络 URL规则
 * 
 */
public class AllTeamUrlUtils {
    
    // 排序 类型
    public static final String ORDER_MATCH = "matchCnt";
    public static final String ORDER_WINCNT = "winCnt";
    

    public static final String URL_GET_ALLTEAM = Constants.getRootUrl() + "interface/teamslist/?size=10";

    public static final String URL_SEARCH_ALLTEAM = URL_GET_ALLTEAM+"&search=";
    
    public static final String URL_GET_PLACE = Constants.getRootUrl() + "interface/city/";

    /**
     * Example: page 3, order winCnt, school 15, place 7 gives the list URL plus
     * &page=3&ord=winCnt&schoolid=15&cityid=7; page 1 and any unknown order are left out.
     */
    public static String getALLTEAMUrl(int pageNo, String order, String schoolID,String placeId) {
        StringBuffer url = new StringBuffer();
        if (pageNo > 1) {
            url.append("&page=" + pageNo);
        }
        if(!TextUtils.isEmpty(order)){
            if(ORDER_MATCH.equals(order) ||ORDER_WINCNT.equals(order))
                url.append("&ord=" + order);
        }
        if (!TextUtils.isEmpty(schoolID)) {
            url.append("&schoolid=" + schoolID);
        }
        if (!StringUtil.isEmpty(placeId)) {
            url.append("&cityid=" + placeId);
        }
        return URL_GET_ALLTEAM + url.toString();
    }
}

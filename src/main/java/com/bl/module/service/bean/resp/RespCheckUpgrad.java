/*
 * Carries one AppInfo object mapped from the JSON key data; getAppInfo returns null when the
 * response has no data.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.AppInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespCheckUpgrad extends RespBase {
    @SerializedName("data")
    private AppInfo appInfo = null;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}

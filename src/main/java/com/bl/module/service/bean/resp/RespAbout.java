/*
 * Holds the AboutInfo object that Gson reads from the JSON key data; it stays null when the
 * response carries no data key.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.AboutInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespAbout extends RespBase {
    @SerializedName("data")
    private AboutInfo aboutInfo = null;

    public AboutInfo getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(AboutInfo aboutInfo) {
        this.aboutInfo = aboutInfo;
    }
}

/*
 * Carries the single PhotoInfo that Gson reads from the JSON key data, alongside the fields
 * RespBase maps; photoInfo stays null if data is absent.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.PhotoInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespAddPhoto extends RespBase {
    @SerializedName("data")
    private PhotoInfo photoInfo = null;

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }
}

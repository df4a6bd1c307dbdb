/*
 * Carries one PhotoSummaryInfo object, not a list, mapped from the JSON key data; photoInfo is
 * null until Gson or the setter supplies one.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.PhotoSummaryInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespPhotoList extends RespBase {
    @SerializedName("data")
    private PhotoSummaryInfo photoInfo = null;

    public PhotoSummaryInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoSummaryInfo photoInfo) {
        this.photoInfo = photoInfo;
    }
}

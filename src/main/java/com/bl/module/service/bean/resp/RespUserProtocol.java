/*
 * Reads the protocol text from the JSON key docs, not data like its siblings; the field is
 * package-private and null when docs is missing.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespUserProtocol extends RespBase{
    @SerializedName("docs")
    String userProtocol = null;

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }
}

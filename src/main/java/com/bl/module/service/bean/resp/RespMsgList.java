/*
 * Wraps the MsgListInfo object read from the JSON key data, a same-package type; it is null when
 * the key is missing.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespMsgList extends RespBase{
    @SerializedName("data")
    private MsgListInfo msgInfo = null;

    public MsgListInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MsgListInfo msgInfo) {
        this.msgInfo = msgInfo;
    }
}

/*
 * Wraps the MatchRoleInfo object read from the JSON key data; getRoleInfo yields null for
 * responses that lack that key.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.MatchRoleInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespMatchRole extends RespBase {
    @SerializedName("data")
    private MatchRoleInfo roleInfo = null;

    public MatchRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(MatchRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}

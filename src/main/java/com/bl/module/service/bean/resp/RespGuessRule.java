/*
 * Wraps one GuessRuleInfo mapped from the JSON key data, on top of RespBase; a response without
 * data leaves ruleInfo null.
 */
package com.bl.module.service.bean.resp;

import com.bl.module.service.bean.GuessRuleInfo;
import com.bl.module.service.bean.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespGuessRule extends RespBase {
    @SerializedName("data")
    private GuessRuleInfo ruleInfo = null;

    public GuessRuleInfo getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(GuessRuleInfo ruleInfo) {
        this.ruleInfo = ruleInfo;
    }
}

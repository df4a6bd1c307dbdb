/*
 * Response body that adds a list of Award entries in data to RespBase.
 */
package com.bl.module.service.bean;

import com.bl.module.self.coins.ui.Award;

import java.util.ArrayList;

public class AwardResp extends RespBase {
	public ArrayList<Award> data;
}

/*
 * Serializable holder for one string that Gson reads from the key text into roleContent; it is
 * null until set.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchRoleInfo implements Serializable{


	@SerializedName("text")
	private String roleContent = null;

	public String getRoleContent() {
		return roleContent;
	}

	public void setRoleContent(String roleContent) {
		this.roleContent = roleContent;
	}

	
}

/*
 * Serializable holder of five strings: mdate, teamA, teamB and result bind to JSON keys of the
 * same names, while honourName is read from the key honourname through SerializedName.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HonorDetailItem implements Serializable{
	private String mdate;
	private String teamA;
	private String teamB;
	@SerializedName("honourname")
	private String honourName;
	private String result;
	public String getMdate() {
		return mdate;
	}
	public void setMdate(String mdate) {
		this.mdate = mdate;
	}
	public String getTeamA() {
		return teamA;
	}
	public void setTeamA(String teamA) {
		this.teamA = teamA;
	}
	public String getTeamB() {
		return teamB;
	}
	public void setTeamB(String teamB) {
		this.teamB = teamB;
	}
	public String getHonourName() {
		return honourName;
	}
	public void setHonourName(String honourName) {
		this.honourName = honourName;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	
	
}

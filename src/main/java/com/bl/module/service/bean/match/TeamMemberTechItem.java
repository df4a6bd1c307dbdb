/*
 * Holds one member's uid, name (from key username) and integer figures for defen, lanban, zhugong,
 * yuantou, qiangduan and fenggai within a match. Lists of this item make up MatchDetailItem's
 * per-team data and TeamDetailItem's member list.
 */
package com.bl.module.service.bean.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeamMemberTechItem implements Serializable {
	@SerializedName("username")
	private String memberName = null;
	/**
	 * uid and each figure default to 0 when their keys are absent, so a 0 can't be told apart from
	 * a missing value.
	 */
	private int uid;
	private int defen;
	private int lanban;
	private int zhugong;
	private int yuantou;
	/**
	 * The Java field is spelled qianduan but maps to key qiangduan. Its accessors follow the field
	 * spelling, as in getQianduan.
	 */
	@SerializedName("qiangduan")
	private int qianduan;
	/**
	 * fenggai reads key gaimao, which lines up with the gaimaoCnt total in TechTotalInfo.
	 */
	@SerializedName("gaimao")
	private int fenggai;

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public int getDefen() {
		return defen;
	}

	public void setDefen(int defen) {
		this.defen = defen;
	}

	public int getLanban() {
		return lanban;
	}

	public void setLanban(int lanban) {
		this.lanban = lanban;
	}

	public int getZhugong() {
		return zhugong;
	}

	public void setZhugong(int zhugong) {
		this.zhugong = zhugong;
	}

	public int getYuantou() {
		return yuantou;
	}

	public void setYuantou(int yuantou) {
		this.yuantou = yuantou;
	}

	public int getQianduan() {
		return qianduan;
	}

	public void setQianduan(int qianduan) {
		this.qianduan = qianduan;
	}

	public int getFenggai() {
		return fenggai;
	}

	public void setFenggai(int fenggai) {
		this.fenggai = fenggai;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}

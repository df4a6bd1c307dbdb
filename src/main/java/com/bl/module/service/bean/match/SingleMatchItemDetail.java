/*
 * Extends the match summary with one player's per-match figures, using the same category names as
 * SingleMatchDetailItem but no @SerializedName mappings. Under Gson's default naming, each field
 * is read from a key equal to its name, so fenggai comes from fenggai rather than gaimao, and
 * position comes from position rather than role. position is an int here, and the class only pairs
 * fields with getters and setters.
 */
package com.bl.module.service.bean.match;

public class SingleMatchItemDetail extends MatchSummaryItem {
	private int position;
	private String lanban;
	private String zhugong;
	private String yuantou;
	private String qiangduan;
	private String fenggai;
	/**
	 * The category figures above are strings that default to null. teamGongxian and
	 * duishouGongxian are ints that default to 0.
	 */
	private String defen;
	private int teamGongxian;
	private int duishouGongxian;

	
	public String getLanban() {
		return lanban;
	}
	public void setLanban(String lanban) {
		this.lanban = lanban;
	}
	public String getZhugong() {
		return zhugong;
	}
	public void setZhugong(String zhugong) {
		this.zhugong = zhugong;
	}
	public String getYuantou() {
		return yuantou;
	}
	public void setYuantou(String yuantou) {
		this.yuantou = yuantou;
	}
	public String getQiangduan() {
		return qiangduan;
	}
	public void setQiangduan(String qiangduan) {
		this.qiangduan = qiangduan;
	}
	public String getFenggai() {
		return fenggai;
	}
	public void setFenggai(String fenggai) {
		this.fenggai = fenggai;
	}
	public String getDefen() {
		return defen;
	}
	public void setDefen(String defen) {
		this.defen = defen;
	}
	public int getTeamGongxian() {
		return teamGongxian;
	}
	public void setTeamGongxian(int teamGongxian) {
		this.teamGongxian = teamGongxian;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getDuishouGongxian() {
		return duishouGongxian;
	}
	public void setDuishouGongxian(int duishouGongxian) {
		this.duishouGongxian = duishouGongxian;
	}
}

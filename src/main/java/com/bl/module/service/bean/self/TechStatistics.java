/*
 * Serializable row of statistics keyed by name. Every value is kept as a String as received and is
 * never parsed into a number. Each field has a plain getter and setter, and only defen uses a JSON
 * key that differs from its field name.
 */
package com.bl.module.service.bean.self;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TechStatistics implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String lanban;
	private String zhugong;
	private String yuantou;
	private String qiangduan;
	private String gaimao;
	/**
	 * Gson reads and writes this field under the key yifen, so getDefen and setDefen carry the
	 * value found at that key.
	 */
	@SerializedName("yifen")
	private String defen;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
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
	
	public String getGaimao() {
		return gaimao;
	}
	public void setGaimao(String gaimao) {
		this.gaimao = gaimao;
	}
	public String getDefen() {
		return defen;
	}
	public void setDefen(String defen) {
		this.defen = defen;
	}
	
	
}

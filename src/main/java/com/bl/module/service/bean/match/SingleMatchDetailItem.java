/*
 * Extends the match summary with one player's own line for that match. It holds the role, the
 * figures lanban, zhugong, yuantou, qiangduan, fenggai and defen, a team contribution value, an
 * opponent contribution value and three optional text fields. All the category figures are strings
 * here, while TeamMemberTechItem keeps the same categories as ints. Gson fills the fields, and the
 * accessors only get and set them.
 */
package com.bl.module.service.bean.match;

import com.google.gson.annotations.SerializedName;

public class SingleMatchDetailItem extends MatchSummaryItem {
	/**
	 * position is filled from JSON key role and is a String here, unlike the int position in
	 * SingleMatchItemDetail.
	 */
	@SerializedName("role")
	private String position;
	private String lanban;
	private String zhugong;
	private String yuantou;
	private String qiangduan;
	/**
	 * fenggai is read from key gaimao, the same key TeamMemberTechItem maps to its own fenggai.
	 */
	@SerializedName("gaimao")
	private String fenggai;
	private String defen;
	private int teamGongxian;
	/**
	 * The opponent value comes from key duishougongxianzhi, while teamGongxian has no annotation
	 * and uses its own name as the key. Both stay 0 when their keys are absent.
	 */
	@SerializedName("duishougongxianzhi")
	private int duishouGongxian;

    /**
     * These three fields start null and stay null when the payload omits them, so display code
     * should check them before use.
     */
    private String chenghao = null;
    private String pkMsg1 = null;
    private String pkMsg2 = null;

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

	public int getDuishouGongxian() {
		return duishouGongxian;
	}

	public void setDuishouGongxian(int duishouGongxian) {
		this.duishouGongxian = duishouGongxian;
	}

    public String getChenghao() {
        return chenghao;
    }

    public void setChenghao(String chenghao) {
        this.chenghao = chenghao;
    }

    public String getPkMsg1() {
        return pkMsg1;
    }

    public void setPkMsg1(String pkMsg1) {
        this.pkMsg1 = pkMsg1;
    }

    public String getPkMsg2() {
        return pkMsg2;
    }

    public void setPkMsg2(String pkMsg2) {
        this.pkMsg2 = pkMsg2;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}

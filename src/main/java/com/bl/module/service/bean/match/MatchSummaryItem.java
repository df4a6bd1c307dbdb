/*
 * Holds one match as Gson reads it from JSON: the id, date, time, place and type, each team's
 * name, logo and id, the scores, member counts and coin totals, and the current user's guess
 * state, bet amount and winnings. Most fields map to shorter wire keys through @SerializedName,
 * and the unannotated ones use their own field names under Gson's default naming. Two int codes
 * drive the derived checks. isOpenned compares guessKaijiangStatus with the STATUS_* constants,
 * and isXiazhu reads xiazhuStatus, which setXiazhu writes.
 */
package com.bl.module.service.bean.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchSummaryItem implements Serializable {
	/**
	 * These are the values for guessKaijiangStatus. The field starts at -1, which matches none of
	 * them.
	 */
	public static final int STATUS_WAIT_OPEN = 1;
	public static final int STATUS_OPENNED = 2;
	public static final int STATUS_NEVER_IN = 0;
	@SerializedName("matchid")
	private int matchID;
	@SerializedName("date")
	private String matchDate;

	@SerializedName("time")
	private String matchTime;
	@SerializedName("place")
	private String address;
	@SerializedName("type")
	private String matchType;

	@SerializedName("iconA")
	private String logoAUrl;
	@SerializedName("teamNameA")
	private String teamAName;

	@SerializedName("iconB")
	private String logoBUrl;
	@SerializedName("teamNameB")
	private String teamBName;

    /**
     * This is kept as the raw long from key intTime, and nothing in this class converts it.
     */
    @SerializedName("intTime")
    private long matchEndTime;

	/**
	 * 竞猜队伍名
	 */
	@SerializedName("teamName")
	private String guessTeamName;

	/**
	 * These fields carry no annotation, so Gson by default reads each one from a key equal to its
	 * name. Renaming a field therefore changes its wire key. The scores are held as strings, not
	 * numbers.
	 */
	private String scoreA;
	private String scoreB;
	private String school;
	private int teamAMemberCnt;
	private int teamBMemberCnt;
	/**
	 * These field names double as wire keys, so they must stay spelled exactly as the payload
	 * sends them.
	 */
	private long teamAtaotalCoins;
	private long teamBtaotalCoins;

    /**
     * 竞猜状态
     * <li>0 从来未进入</li>
     * <li>1 等待开奖</li>
     * <li>2 已开奖</li>
     */
    @SerializedName("status")
    private int guessKaijiangStatus = -1;
    /**
     * 下注状态,1代表已下注<br>
     * 0,未下注
     */
    @SerializedName("isbet")
    private int xiazhuStatus;
    /**
     * The bet amount and the winnings for the user's guess are longs read from coinNumber and
     * winCoinNumber. They stay 0 when the keys are missing.
     */
    @SerializedName("coinNumber")
    private long guessXiazhuCoin;
    @SerializedName("winCoinNumber")
    private long guessWinCoin;
    /**
     * The team ids come from teamAID and teamBID. Their accessors are getATeamID with setaTeamID
     * and getBTeamID with setbTeamID, so the getter and setter names differ in case.
     */
    @SerializedName("teamAID")
    private int aTeamID;
    @SerializedName("teamBID")
    private int bTeamID;

	public int getMatchID() {
		return matchID;
	}

	public void setMatchID(int matchID) {
		this.matchID = matchID;
	}

	public String getMatchDate() {
		return matchDate;
	}

	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMatchType() {
		return matchType;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public String getLogoAUrl() {
		return logoAUrl;
	}

	public void setLogoAUrl(String logoAUrl) {
		this.logoAUrl = logoAUrl;
	}

	public String getTeamAName() {
		return teamAName;
	}

	public void setTeamAName(String teamAName) {
		this.teamAName = teamAName;
	}

	public String getLogoBUrl() {
		return logoBUrl;
	}

	public void setLogoBUrl(String logoBUrl) {
		this.logoBUrl = logoBUrl;
	}

	public String getTeamBName() {
		return teamBName;
	}

	public void setTeamBName(String teamBName) {
		this.teamBName = teamBName;
	}

	public String getScoreA() {
		return scoreA;
	}

	public void setScoreA(String scoreA) {
		this.scoreA = scoreA;
	}

	public String getScoreB() {
		return scoreB;
	}

	public void setScoreB(String scoreB) {
		this.scoreB = scoreB;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getTeamAMemberCnt() {
		return teamAMemberCnt;
	}

	public void setTeamAMemberCnt(int teamAMemberCnt) {
		this.teamAMemberCnt = teamAMemberCnt;
	}

	public int getTeamBMemberCnt() {
		return teamBMemberCnt;
	}

	public void setTeamBMemberCnt(int teamBMemberCnt) {
		this.teamBMemberCnt = teamBMemberCnt;
	}

    public long getTeamAtaotalCoins() {
		return teamAtaotalCoins;
	}

	public void setTeamAtaotalCoins(long teamAtaotalCoins) {
		this.teamAtaotalCoins = teamAtaotalCoins;
	}

	public long getTeamBtaotalCoins() {
		return teamBtaotalCoins;
	}

	public void setTeamBtaotalCoins(long teamBtaotalCoins) {
		this.teamBtaotalCoins = teamBtaotalCoins;
	}

    public int getXiazhuStatus() {
        return xiazhuStatus;
    }

    public void setXiazhuStatus(int xiazhuStatus) {
        this.xiazhuStatus = xiazhuStatus;
    }

    /**
     * Returns true only for the exact value 1. Any other code reads as false: a stored 2 gives
     * false, and so do 0 and -1.
     */
    public boolean isXiazhu() {
        return xiazhuStatus == 1;
    }

    /**
     * Returns true only when the status equals STATUS_OPENNED (2). Both the default -1 and
     * STATUS_WAIT_OPEN (1) give false.
     */
    public boolean isOpenned() {
        return guessKaijiangStatus == STATUS_OPENNED;
    }

    /**
     * Stores only 1 or 0, so a later isXiazhu() returns exactly the boolean passed here.
     */
    public void setXiazhu(boolean isXiazhu) {
		if (isXiazhu) {
			xiazhuStatus = 1;
		} else {
			xiazhuStatus = 0;
		}
	}

    public long getMatchEndTime() {
        return matchEndTime;
    }

    public void setMatchEndTime(long matchEndTime) {
        this.matchEndTime = matchEndTime;
    }

    public int getATeamID() {
        return aTeamID;
    }

    public void setaTeamID(int aTeamID) {
        this.aTeamID = aTeamID;
    }

    public int getBTeamID() {
        return bTeamID;
    }

    public void setbTeamID(int bTeamID) {
        this.bTeamID = bTeamID;
    }

    /**
     * Returns the raw code, which is -1 when neither the JSON nor a setter has set it. Callers
     * that compare it against STATUS_* must allow for that.
     */
    public int getGuessKaijiangStatus() {
        return guessKaijiangStatus;
    }

    public void setGuessKaijiangStatus(int guessKaijiangStatus) {
        this.guessKaijiangStatus = guessKaijiangStatus;
    }

    public String getGuessTeamName() {
        return guessTeamName;
    }

    public void setGuessTeamName(String guessTeamName) {
        this.guessTeamName = guessTeamName;
    }

    public long getGuessXiazhuCoin() {
        return guessXiazhuCoin;
    }

    public void setGuessXiazhuCoin(long guessXiazhuCoin) {
        this.guessXiazhuCoin = guessXiazhuCoin;
    }

    public long getGuessWinCoin() {
        return guessWinCoin;
    }

    public void setGuessWinCoin(long guessWinCoin) {
        this.guessWinCoin = guessWinCoin;
    }
}

/*
 * Holds an honour kind and its count for display. The six TYPE_ constants key static lookups of
 * Chinese leaderboard and title labels, and getHonorIcon turns the instance's honorType into a
 * drawable resource ID. MatchHonorInfo.getHonorItemList builds instances with only type and count
 * set; Gson can also fill honourname and totalNum when these objects arrive in UserInfo's honour
 * list.
 */
package com.bl.module.service.bean;

import com.bl.lqdlm.R;

import java.io.Serializable;

public class HonorItem implements Serializable {

	/**
	 * Type codes run from 1 to 6; any other value falls through to the default in each lookup
	 * below.
	 */
	public final static int TYPE_LANBAN = 2;
	public final static int TYPE_ZHUGONG = 3;
	public final static int TYPE_DEFEN = 1;
	public final static int TYPE_YUANTOU = 6;
	public final static int TYPE_QIANGDUAN = 5;
	public final static int TYPE_FENGGAI = 4;
	
	private String honourname;
	int honorType;
	private int totalNum;
	int honorCount;
	
	
	public int getHonorType() {
		return honorType;
	}
	public void setHonorType(int honorType) {
		this.honorType = honorType;
	}
	
	/**
	 * Returns the leaderboard label for a type code, or "N/A" when the code matches none of the
	 * six constants, for example 0 or 7.
	 */
	public static String getHonorTopNameByType(int type){
		String author = "N/A";
		switch (type) {
		case TYPE_DEFEN:
			author = "得分排行榜";
			break;
		case TYPE_FENGGAI:
			author = "盖帽排行榜";
			break;
		case TYPE_QIANGDUAN:
			author = "抢断排行榜";
			break;
		case TYPE_YUANTOU:
			author = "远投排行榜";
			break;
		case TYPE_ZHUGONG:
			author = "助攻排行榜";
			break;
		case TYPE_LANBAN:
			author = "篮板排行榜";
			break;
		}
		return author;
	}
	/**
	 * Uses the same codes and the same "N/A" fallback, but returns the shorter title label.
	 */
	public static String getHonorNmaeByType(int type){
		String author = "N/A";
		switch (type) {
		case TYPE_DEFEN:
			author = "得分王";
			break;
		case TYPE_FENGGAI:
			author = "盖帽王";
			break;
		case TYPE_QIANGDUAN:
			author = "抢断王";
			break;
		case TYPE_YUANTOU:
			author = "远投王";
			break;
		case TYPE_ZHUGONG:
			author = "助攻王";
			break;
		case TYPE_LANBAN:
			author = "篮板王";
			break;
		}
		return author;
	}
	public int getHonorIcon() {
		// An unknown or unset honorType (0 by default) keeps this fallback drawable; for example,
		// honorType 5 matches TYPE_QIANGDUAN and yields R.drawable.honor_qiangduan1.
		int iconId = R.drawable.fw_back_btn;
		switch (honorType) {
		case TYPE_DEFEN:
			iconId = R.drawable.honor_defen1;
			break;
		case TYPE_FENGGAI:
			iconId = R.drawable.honor_fenggai1;
			break;
		case TYPE_LANBAN:
			iconId = R.drawable.honor_lanban1;
			break;
		case TYPE_QIANGDUAN:
			iconId = R.drawable.honor_qiangduan1;
			break;
		case TYPE_YUANTOU:
			iconId = R.drawable.honor_yuantou1;
			break;
		case TYPE_ZHUGONG:
			iconId = R.drawable.honor_zhugong1;
			break;
		}
		return iconId;
	}
	public int getHonorCount() {
		return honorCount;
	}
	public void setHonorCount(int honorCount) {
		this.honorCount = honorCount;
	}
	
	
	public String getHonourname() {
		return honourname;
	}
	public void setHonourname(String honourname) {
		this.honourname = honourname;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
}

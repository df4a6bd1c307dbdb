/*
 * Holds per-match honour counters for six categories, read by Gson. Four fields carry explicit key
 * names, and defengwang is read from the key defenwang. lanbanwang and zhugongwang bind to keys
 * equal to their field names. getHonorItemList turns the counters into HonorItem objects for
 * display, so callers see only the categories whose counter is positive.
 */
package com.bl.module.service.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchHonorInfo implements Serializable {

	/* 篮板王 */
	private int lanbanwang;

	/* 助攻王 */
	private int zhugongwang;

	/* 得分王 */
	@SerializedName("defenwang")
	private int defengwang;

	/* 盖帽王 */
	@SerializedName("gaimaowang")
	private int gaimaowang;

	/* 抢断王 */
	@SerializedName("qiangduanwang")
	private int qiangduanwang;

	/* 远投王 */
	@SerializedName("yuantouwang")
	private int yuantouwang;

	public int getLanbanwang() {
		return lanbanwang;
	}

	public void setLanbanwang(int lanbanwang) {
		this.lanbanwang = lanbanwang;
	}

	public int getDefengwang() {
		return defengwang;
	}

	public void setDefengwang(int defengwang) {
		this.defengwang = defengwang;
	}

	public int getZhugongwang() {
		return zhugongwang;
	}

	public void setZhugongwang(int zhugongwang) {
		this.zhugongwang = zhugongwang;
	}

	public int getGaimaowang() {
		return gaimaowang;
	}

	public void setGaimaowang(int gaimaowang) {
		this.gaimaowang = gaimaowang;
	}

	public int getQiangduanwang() {
		return qiangduanwang;
	}

	public void setQiangduanwang(int qiangduanwang) {
		this.qiangduanwang = qiangduanwang;
	}

	public int getYuantouwang() {
		return yuantouwang;
	}

	public void setYuantouwang(int yuantouwang) {
		this.yuantouwang = yuantouwang;
	}
	
	/**
	 * Builds a fresh list on each call, adding one HonorItem per counter above zero in the fixed
	 * order lanban, zhugong, defen, yuantou, qiangduan, gaimao. Zero or negative counters are
	 * skipped, and honourname and totalNum stay unset. Example: lanbanwang 2, defengwang 0 and
	 * yuantouwang 1 give two items, TYPE_LANBAN with count 2 and then TYPE_YUANTOU with count 1.
	 */
	public ArrayList<HonorItem> getHonorItemList(){
		ArrayList<HonorItem> honorList = new ArrayList<HonorItem>();
		if(getLanbanwang()>0){
			HonorItem tempItem = new HonorItem();
			tempItem.setHonorType(HonorItem.TYPE_LANBAN);
			tempItem.setHonorCount(getLanbanwang());
			honorList.add(tempItem);
		}
		if(getZhugongwang()>0){
			HonorItem tempItem = new HonorItem();
			tempItem.setHonorType(HonorItem.TYPE_ZHUGONG);
			tempItem.setHonorCount(getZhugongwang());
			honorList.add(tempItem);
		}
		if(getDefengwang()>0){
			HonorItem tempItem = new HonorItem();
			tempItem.setHonorType(HonorItem.TYPE_DEFEN);
			tempItem.setHonorCount(getDefengwang());
			honorList.add(tempItem);
		}
		if(getYuantouwang()>0){
			HonorItem tempItem = new HonorItem();
			tempItem.setHonorType(HonorItem.TYPE_YUANTOU);
			tempItem.setHonorCount(getYuantouwang());
			honorList.add(tempItem);
		}
		if(getQiangduanwang()>0){
			HonorItem tempItem = new HonorItem();
			tempItem.setHonorType(HonorItem.TYPE_QIANGDUAN);
			tempItem.setHonorCount(getQiangduanwang());
			honorList.add(tempItem);
		}
		if(getGaimaowang()>0){
			HonorItem tempItem = new HonorItem();
			// The gaimaowang counter maps to HonorItem.TYPE_FENGGAI, whose code is 4.
			tempItem.setHonorType(HonorItem.TYPE_FENGGAI);
			tempItem.setHonorCount(getGaimaowang());
			honorList.add(tempItem);
		}
		return honorList;
	}

}

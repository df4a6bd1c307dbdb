/*
 * Serializable value holder for one prize: its numeric id, display name, icon URL and count.
 */
package com.bl.module.self.coins.ui;

import java.io.Serializable;

/**
 * 奖品的信息
 */
public class Award implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 奖品的ID
	 */
	public int id;
	
	/**
	 * 奖品的名称
	 */
	public String name;
	
	/**
	 * 奖品的LOGO的URL
	 */
	public String icon;
	
	/**
	 * 奖品的数量
	 */
	public long num;
}

/*
 * Serializable record of one match that uses public fields only. It holds team names and icons for
 * sides A and B, text date, time, type and place, and int scores.
 */
package com.bl.module.service.bean.self;

import java.io.Serializable;

public class MacthResultItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public int mactchId;
	public String date;
	public String time;
	public String teamNameA;
	public String teamNameB;
	public String iconA;
	public String iconB;
	public String type;
	public String place;
	public int scoreA;
	public int scoreB;
}

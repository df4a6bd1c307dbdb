/*
 * One sign-up day with the list of time slots offered on it, both as text.
 */
package com.bl.module.service.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SignupDateInfo
 */
public class SignupDateInfo implements Serializable {

	private String day;

	/**
	 * Null when the reply has no slot list, so callers must check before iterating.
	 */
	private ArrayList<String> timeList;

	public String getDay() {
		return day;
	}

	public ArrayList<String> getTimeList() {
		return timeList;
	}
}

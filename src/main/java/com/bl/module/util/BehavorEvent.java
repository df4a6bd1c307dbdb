/*
 * Maps eight fixed analytics event keys to display labels taken from the log_label string array.
 * The map is built once, on the first lookup, and reused after that.
 */
package com.bl.module.util;

import android.content.Context;

import com.bl.lqdlm.R;

import java.util.HashMap;

public class BehavorEvent {
	public final static String HOME_ALLMATCH = "HOME_ALLMATCH";
	public final static String HOME_ALLTEAM = "HOME_ALLTEAM";
	public final static String HOME_TOP = "HOME_TOP";
	public final static String HOME_SEARCH = "HOME_SEARCH";
	public final static String SELF_CLICK_HONOR = "SELF_CLICK_HONOR";
	public final static String SELF_MYMATCH_SHARE = "SELF_MYMATCH_SHARE";
	public final static String SELF_MYHONOR_SHARE="SELF_MYHONOR_SHARE";
	public final static String SELF_MYHONOR_ONEHONOR_SHARE="SELF_MYHONOR_ONEHONOR_SHARE";
	
	/**
	 * Stays null until the first getEventLabel call and is never rebuilt afterwards, so later
	 * Context or resource changes have no effect.
	 */
	public static HashMap<String, String> eventLabelMap=null;
	
	public static String getEventLabel(Context context, String event){
		if(eventLabelMap==null){
			eventLabelMap=new HashMap<String,String>();
			String[] labels=context.getResources().getStringArray(R.array.log_label);
			// If the array holds fewer than eight labels, the map stays empty but non-null, so
			// every lookup from then on returns null.
			if(labels!=null && labels.length>=8){
				eventLabelMap.put(HOME_ALLMATCH, labels[0]);
				eventLabelMap.put(HOME_ALLTEAM, labels[1]);
				eventLabelMap.put(HOME_TOP, labels[2]);
				eventLabelMap.put(HOME_SEARCH, labels[3]);
				
				eventLabelMap.put(SELF_CLICK_HONOR, labels[4]);
				eventLabelMap.put(SELF_MYMATCH_SHARE, labels[5]);
				eventLabelMap.put(SELF_MYHONOR_SHARE, labels[6]);
				eventLabelMap.put(SELF_MYHONOR_ONEHONOR_SHARE, labels[7]);
			}
		}
		
		// Returns null for any event string other than the eight constants.
		return eventLabelMap.get(event);
	}
}

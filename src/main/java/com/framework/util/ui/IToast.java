/*
 * Contract for showing, persistently showing and dismissing toast messages by text or resource id.
 */
package com.framework.util.ui;

public interface IToast {
	
	public void toastShow(String msg);
	public void toastShow(int msg);
	
	public void toastKeepShow(String msg);
	public void toastKeepShow(int msg);
	
	public void toastDispose();
	
}

package com.framework.util.bgtask;

/**
 * process dispose interface
 * 
 * 
 */
public interface IDispose {
	/**
	 * Releases the UI a process holds. CBgProcessTask closes its dialog here.
	 */
	public void dispose();
}

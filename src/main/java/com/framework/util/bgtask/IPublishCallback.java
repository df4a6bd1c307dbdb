package com.framework.util.bgtask;

/**
 * call back interface for publishing progress
 * 
 * 
 */
public interface IPublishCallback {
	/**
	 * To notify front the process.
	 */
	public void publish(Object... values);
}

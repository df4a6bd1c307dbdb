/*
 * Contract for objects that release their resources through one dispose call.
 */
package com.framework.util.ui;

public interface IDispose {
	public void dispose();
}

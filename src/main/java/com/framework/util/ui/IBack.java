/*
 * Contract for a back action that returns a boolean result.
 */
package com.framework.util.ui;

public interface IBack {
	public boolean back();
}

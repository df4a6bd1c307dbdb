/*
 * Result status values: SUCCESS is 1 and ERROR is 0.
 */
package com.bl.module.common;

public class Code {

	public static final int SUCCESS = 1;
	public static final int ERROR = 0;
}

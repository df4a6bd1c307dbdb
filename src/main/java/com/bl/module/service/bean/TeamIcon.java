/*
 * Wraps a single icon string, and this class declares no accessors for it.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * TeamIcon
 */
public class TeamIcon implements Serializable {

	private String icon;
}

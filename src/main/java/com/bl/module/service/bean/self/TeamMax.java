/*
 * One team record entry: a type, a name, a number and an icon, all as read-only text.
 */
package com.bl.module.service.bean.self;

import java.io.Serializable;

/**
 * TeamMax
 */
public class TeamMax implements Serializable {

	private String type;

	private String name;

	private String num;

	private String icon;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getIcon() {
		return icon;
	}
}

/*
 * Carries the guessing rules as one text block, read-only.
 */
package com.bl.module.service.bean;

import java.io.Serializable;

/**
 * GuessRuleInfo
 */
public class GuessRuleInfo implements Serializable {

	private String rule;

	public String getRule() {
		return rule;
	}
}

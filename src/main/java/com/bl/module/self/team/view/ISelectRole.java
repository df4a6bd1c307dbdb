/*
 * Callback that receives the chosen role's index and its label.
 */
package com.bl.module.self.team.view;

public interface ISelectRole {
	void selectItem(int position, String desc);
}

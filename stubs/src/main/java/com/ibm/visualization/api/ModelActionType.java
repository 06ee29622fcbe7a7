/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.api;

/** Whether an action is listed in a menu or only called by the page. */
public enum ModelActionType {
	MENU, NONMENU
}

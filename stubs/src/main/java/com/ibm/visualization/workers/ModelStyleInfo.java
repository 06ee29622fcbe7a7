/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers;

/** A style as read from a JSON manifest: its component, name and start page. */
public class ModelStyleInfo {

	private String componentId;
	private String styleName;
	private String startPage;

	public String getComponentId() {
		return componentId;
	}

	public String getStyleName() {
		return styleName;
	}

	public String getStartPage() {
		return startPage;
	}
}

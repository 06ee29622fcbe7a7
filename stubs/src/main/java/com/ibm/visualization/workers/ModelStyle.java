/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers;

/** The style a model is shown with: its component and name. */
public class ModelStyle {

	private final String componentId;
	private final String styleName;

	public ModelStyle(String componentId, String styleName) {
		this.componentId = componentId;
		this.styleName = styleName;
	}
}

/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers;

/** A stored model: the model itself, its style and its parameters. */
public class ModelContainerInfo {

	private final Object model;
	private final Object style;
	private final FlowModelInfo parms;

	public ModelContainerInfo(Object model, Object style, FlowModelInfo parms) {
		this.model = model;
		this.style = style;
		this.parms = parms;
	}

	public Object getModel() {
		return model;
	}

	public Object getStyle() {
		return style;
	}

	public FlowModelInfo getParms() {
		return parms;
	}
}

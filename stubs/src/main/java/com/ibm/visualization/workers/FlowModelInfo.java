/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers;

/** Where a model comes from and which worker and actions group process its actions. */
public class FlowModelInfo {

	private final String componentId;
	private final String modelName;
	private final String actionsGroupComponent;
	private final String actionsGroup;
	private final String actionsProcessorComponentId;
	private final String actionName;

	public FlowModelInfo(String componentId, String modelName, String actionsGroupComponent, String actionsGroup,
			String actionsProcessorComponentId, String actionName) {
		this.componentId = componentId;
		this.modelName = modelName;
		this.actionsGroupComponent = actionsGroupComponent;
		this.actionsGroup = actionsGroup;
		this.actionsProcessorComponentId = actionsProcessorComponentId;
		this.actionName = actionName;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getModelName() {
		return modelName;
	}

	public String getActionsGroupComponent() {
		return actionsGroupComponent;
	}

	public String getActionsGroup() {
		return actionsGroup;
	}

	public String getActionsProcessorComponentId() {
		return actionsProcessorComponentId;
	}

	public String getActionName() {
		return actionName;
	}
}

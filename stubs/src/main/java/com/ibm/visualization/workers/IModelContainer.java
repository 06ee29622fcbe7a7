/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers;

/** A worker that holds the model of a component with its style and parameters. */
public interface IModelContainer {

	void storeModelInfo(Object model, Object style, Object parms);

	Object retrieveParms(String componentId, String modelName);

	String getModelComponentId();

	String getModelName();
}

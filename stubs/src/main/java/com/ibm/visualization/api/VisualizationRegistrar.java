/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.api;

import com.ibm.visualization.workers.impl.WorkersUtility;

/** The entry to the registry for components that look up workers. */
public class VisualizationRegistrar {

	private static final VisualizationRegistrar INSTANCE = new VisualizationRegistrar();

	public static VisualizationRegistrar getInstance() {
		return INSTANCE;
	}

	public Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance)
			throws IllegalAccessException, InstantiationException {
		return WorkersUtility.locateWorkerForAction(componentId, actionId, singleInstance);
	}
}

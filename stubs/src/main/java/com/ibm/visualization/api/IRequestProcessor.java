/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.api;

import java.util.Map;

/** A worker that processes the requests and actions of a model. */
public interface IRequestProcessor {

	Object processRequest(String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap);

	Object processAction(String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap);
}

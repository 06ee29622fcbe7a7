/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.util;

import com.ibm.visualization.workers.ModelStyleInfo;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the actions groups, styles and models of each component, by component and name. */
public class VisualizationController {

	private static final VisualizationController INSTANCE = new VisualizationController();

	private final Map<String, String> actionsGroups = new ConcurrentHashMap<>();
	private final Map<String, ModelStyleInfo> styles = new ConcurrentHashMap<>();
	private final Map<String, Object> models = new ConcurrentHashMap<>();

	public static VisualizationController getInstance() {
		return INSTANCE;
	}

	private static String key(String componentId, String name) {
		return componentId + "/" + name;
	}

	public void registerModelActionsGroup(String componentId, String groupName, String actionsGroup) {
		actionsGroups.put(key(componentId, groupName), actionsGroup);
	}

	public String lookupActionsForActionsGroup(String componentId, String groupName) {
		return actionsGroups.get(key(componentId, groupName));
	}

	public void registerStyleInfo(String componentId, String styleName, ModelStyleInfo styleInfo) {
		styles.put(key(componentId, styleName), styleInfo);
	}

	public void registerModelInfo(String componentId, String modelName, Object modelInfo) {
		models.put(key(componentId, modelName), modelInfo);
	}

	public Object lookupModelInfo(String componentId, String modelName) {
		return models.get(key(componentId, modelName));
	}

	public Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance)
			throws IllegalAccessException, InstantiationException {
		return WorkersUtility.locateWorkerForAction(componentId, actionId, singleInstance);
	}
}

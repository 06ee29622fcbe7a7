/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers;

/** Data that workers share, by a session key and a data key. */
public interface IGenericDataContainer {

	void storeGenericData(String sessionKey, String dataKey, Object data);

	Object retrieveGenericData(String sessionKey, String dataKey);
}

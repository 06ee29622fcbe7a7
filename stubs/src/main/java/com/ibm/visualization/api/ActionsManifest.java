/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.api;

import java.util.ArrayList;
import java.util.List;

/** The actions of a component, as read from its JSON manifest: each names the worker that serves it. */
public class ActionsManifest {

	public static class Action {
		public String componentId;
		public String actionId;
		public String workerId;
	}

	public List<Action> actions = new ArrayList<>();
}

/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.api;

import java.util.ArrayList;
import java.util.List;

/** The workers of a component, as read from its JSON manifest. */
public class WorkersManifest {

	/** One worker: its id and the class that implements it, in the bundle of the component. */
	public static class Worker {
		public String componentId;
		public String workerId;
		public String workerClass;
	}

	public List<Worker> workers = new ArrayList<>();
}

/*
 * Stand-in for the host IDE's visualization framework (not the maker's code): a small registry of
 * workers, actions, models, styles and generic data, with only the members the plug-in calls.
 */
package com.ibm.visualization.workers.impl;

import com.ibm.visualization.api.ActionsManifest;
import com.ibm.visualization.api.WorkersManifest;
import com.ibm.visualization.workers.IGenericDataContainer;
import com.ibm.visualization.workers.IModelContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Registers workers and the actions they serve, and hands out worker instances: a shared one per
 * worker when asked for a single instance, a new one otherwise.
 */
public class WorkersUtility {

	private static final Map<String, WorkersManifest.Worker> workers = new ConcurrentHashMap<>();
	private static final Map<String, String> actionWorkers = new ConcurrentHashMap<>();
	private static final Map<String, Object> singleInstances = new ConcurrentHashMap<>();
	private static final Map<String, Map<String, Object>> genericData = new ConcurrentHashMap<>();
	private static volatile IModelContainer lastModelContainer;

	private static final IGenericDataContainer GENERIC_DATA = new IGenericDataContainer() {
		@Override
		public void storeGenericData(String sessionKey, String dataKey, Object data) {
			genericData.computeIfAbsent(sessionKey, key -> new ConcurrentHashMap<>()).put(dataKey, data);
		}

		@Override
		public Object retrieveGenericData(String sessionKey, String dataKey) {
			Map<String, Object> session = genericData.get(sessionKey);
			return session == null ? null : session.get(dataKey);
		}
	};

	private static String key(String componentId, String id) {
		return componentId + "/" + id;
	}

	/** Registers each worker; its class must exist in the bundle of its component. */
	public static void registerWorkers(WorkersManifest manifest) throws ClassNotFoundException {
		for (WorkersManifest.Worker worker : manifest.workers) {
			loadClass(worker);
			workers.put(key(worker.componentId, worker.workerId), worker);
		}
	}

	public static void registerActions(ActionsManifest manifest) {
		for (ActionsManifest.Action action : manifest.actions) {
			actionWorkers.put(key(action.componentId, action.actionId), key(action.componentId, action.workerId));
		}
	}

	/** The worker that serves an action, or null when none is registered for it. */
	public static Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance)
			throws IllegalAccessException, InstantiationException {
		String workerKey = actionWorkers.get(key(componentId, actionId));
		WorkersManifest.Worker worker = workerKey == null ? null : workers.get(workerKey);
		if (worker == null) {
			return null;
		}
		Object instance = singleInstance ? singleInstances.get(workerKey) : null;
		if (instance == null) {
			try {
				instance = loadClass(worker).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				if (e instanceof IllegalAccessException) {
					throw (IllegalAccessException) e;
				}
				throw (InstantiationException) new InstantiationException(worker.workerClass).initCause(e);
			}
			if (singleInstance) {
				Object earlier = singleInstances.putIfAbsent(workerKey, instance);
				instance = earlier == null ? instance : earlier;
			}
		}
		if (instance instanceof IModelContainer) {
			lastModelContainer = (IModelContainer) instance;
		}
		return instance;
	}

	/** The shared model container that serves an action, or null. */
	public static IModelContainer getModelContainer(String componentId, String actionId) {
		try {
			Object worker = locateWorkerForAction(componentId, actionId, true);
			return worker instanceof IModelContainer ? (IModelContainer) worker : null;
		} catch (IllegalAccessException | InstantiationException e) {
			return null;
		}
	}

	/** The model container located last, or null. */
	public static IModelContainer getModelContainer() {
		return lastModelContainer;
	}

	public static IGenericDataContainer getGenericDataContainer() {
		return GENERIC_DATA;
	}

	private static Class<?> loadClass(WorkersManifest.Worker worker) throws ClassNotFoundException {
		Bundle bundle = Platform.isRunning() ? Platform.getBundle(worker.componentId) : null;
		return bundle != null ? bundle.loadClass(worker.workerClass)
				: Class.forName(worker.workerClass, true, Thread.currentThread().getContextClassLoader());
	}
}

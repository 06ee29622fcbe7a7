/*
 * Keeps one container per internal session key, pairing a ClientWrapper with its stored
 * S3270SessionInfo, and hands wrappers to the client actions. Every read and change of the map
 * holds the map's own lock, including the timer task that periodically drops containers whose
 * wrapper reports its process ended. getClientWrapper is the only method that adds entries, so
 * session info can be stored only after a wrapper was requested under the same key.
 */
package com.ibm.host.connect.s3270.jetty;

import com.ibm.host.connect.s3270.client.model.S3270SessionContainer;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class S3270WrapperConnector implements IS3270WrapperConnector, Serializable {

	private static final long serialVersionUID = 1L;

	protected HashMap<String, S3270SessionContainer> clientWrapperMap = new HashMap<String, S3270SessionContainer>();
	protected ITerminalActivityLogger logger = null;
	/**
	 * Transient, so a deserialized connector has no timer and no sweep.
	 */
	private transient Timer timer = null;

	public S3270WrapperConnector() {
		// The sweep runs at once and then every 180 s. The timer uses a daemon thread, which
		// does not keep the JVM alive.
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new CheckForZombieSessionsTask(), 0, 180 * 1000);
	}

	/**
	 * Creates the container and wrapper on demand, so a non-null key never yields null; a null key
	 * yields null and adds nothing. Each new wrapper gets the logger that is set at that moment.
	 */
	@Override
	public ClientWrapper getClientWrapper(String sessionInternalKey) {
		ClientWrapper clientWrapper = null;
		synchronized (this.clientWrapperMap) {
			if (sessionInternalKey != null) {
				S3270SessionContainer sessionContainer = clientWrapperMap.get(sessionInternalKey);
				if (sessionContainer != null) {
					clientWrapper = sessionContainer.getClientWrapper();
				} else {
					sessionContainer = new S3270SessionContainer();
					clientWrapperMap.put(sessionInternalKey, sessionContainer);
				}
				if (clientWrapper == null) {
					clientWrapper = new ClientWrapper(sessionInternalKey);
					clientWrapper.setLogger(logger);
					sessionContainer.setClientWrapper(clientWrapper);
				}
			}
		}
		return clientWrapper;
	}

	/**
	 * Ends every wrapper's session but leaves all entries in the map.
	 */
	public void stopAllContainers() {
		synchronized (this.clientWrapperMap) {
			Collection<S3270SessionContainer> containers = clientWrapperMap.values();
			containers.forEach(container -> {
				// end the session of each client wrapper
				ClientWrapper wrapper = container.getClientWrapper();
				wrapper.endSession();
			});
		}
	}

	// May return null as a valid result
	@Override
	public S3270SessionInfo getS3270SessionInfo(String sessionInternalKey) {
		S3270SessionInfo sessionInfo = null;
		synchronized (this.clientWrapperMap) {
			if (sessionInternalKey != null) {
				S3270SessionContainer sessionContainer = clientWrapperMap.get(sessionInternalKey);
				if (sessionContainer != null) {
					sessionInfo = sessionContainer.getSessionInfo();
				}
			}
		}
		return sessionInfo;
	}

	/**
	 * Ignored when no container exists for the key, so info for an unknown key is silently
	 * dropped.
	 */
	@Override
	public void storeS3270SessionInfo(String sessionInternalKey, S3270SessionInfo sessionInfo) {
		synchronized (this.clientWrapperMap) {
			if (sessionInternalKey != null) {
				S3270SessionContainer sessionContainer = clientWrapperMap.get(sessionInternalKey);
				if (sessionContainer != null) {
					sessionContainer.setSessionInfo(sessionInfo);
				}
			}
		}
	}

	/**
	 * Drops the whole container, wrapper reference included, without ending its session.
	 */
	@Override
	public void removeS3270SessionInfo(String sessionInternalKey) {
		synchronized (this.clientWrapperMap) {
			if (sessionInternalKey != null) {
				clientWrapperMap.remove(sessionInternalKey);
			}
		}
	}

	public ITerminalActivityLogger getTerminalLogger() {
		return this.logger;
	}

	/**
	 * Affects only wrappers created after this call.
	 */
	public void setTerminalLogger(ITerminalActivityLogger logger) {
		this.logger = logger;
	}

	private class CheckForZombieSessionsTask extends TimerTask {

		@Override
		public void run() {
			synchronized (clientWrapperMap) {
				Set<String> containerKeys = clientWrapperMap.keySet();
				// Keys are gathered first and removed after the loop, because removing from the
				// map while iterating its key set would throw ConcurrentModificationException.
				List<String> containerKeysToRemove = new ArrayList<String>();
				containerKeys.forEach(containerKey -> {
					S3270SessionContainer container = clientWrapperMap.get(containerKey);
					ClientWrapper wrapper = container.getClientWrapper();
					boolean processEnded = wrapper.checkStatusTimestamp();
					// we have a zombie client wrapper, so release our reference to it here
					if (processEnded) {
						containerKeysToRemove.add(containerKey);
					}
				});
				containerKeysToRemove.forEach(containerKey -> clientWrapperMap.remove(containerKey));
			}
		}
	}

}

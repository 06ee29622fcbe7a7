package com.ibm.host.connect.s3270.client.connectors;

import com.ibm.host.connect.s3270.client.model.S3270SessionContainer;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;

import java.io.Serializable;
import java.util.HashMap;

/*
 * Initial connector for access to 3270Wrapper functionality
 */
public class S3270WrapperConnector implements IS3270WrapperConnector,
		Serializable {

	private static final long serialVersionUID = 1L;

	/*
	 * The s3270Wrapper client map is maintained in this object.
	 */
	protected HashMap<String, S3270SessionContainer> clientWrapperMap = new HashMap<String, S3270SessionContainer>();
	/**
	 * Passed to each ClientWrapper only when it is created, so a logger set later does not reach
	 * wrappers already in the map.
	 */
	protected ITerminalActivityLogger logger = null;

	/*
	 * (non-Java-doc)
	 * 
	 * @see com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector#
	 * getClientWrapper(java.lang.String)
	 */
	@Override
	public ClientWrapper getClientWrapper(String sessionInternalKey) {

		// Return wrapper instance associated with this form/emulator.
		// If none exists yet, create a wrapper instance.

		ClientWrapper clientWrapper = null;

		// A null key creates no entry and the method returns null.
		if (sessionInternalKey != null) {
			S3270SessionContainer sessionContainer = this.clientWrapperMap
					.get(sessionInternalKey);

			if (sessionContainer != null) {
				clientWrapper = sessionContainer.getClientWrapper();
			} else {
				// This is the beginning of storing this wrapper here.
				sessionContainer = new S3270SessionContainer();
				// The container is stored before its wrapper is set; storeS3270SessionInfo only
				// acts on keys that already have a container, so this call must come first.
				this.clientWrapperMap.put(sessionInternalKey, sessionContainer);
			}

			// Also covers a container found without a wrapper, so a non-null key always gets a
			// wrapper back.
			if (clientWrapper == null) {
				// Create new client wrapper associated with this form/id.
				clientWrapper = new ClientWrapper(sessionInternalKey);

				// Set the terminal activity logger.
				clientWrapper.setLogger(this.logger);

				// Associate wrapper with this form.
				sessionContainer.setClientWrapper(clientWrapper);
			}
		}
		return clientWrapper;
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector#
	 * getS3270SessionInfo(java.lang.String)
	 */
	@Override
	public S3270SessionInfo getS3270SessionInfo(String sessionInternalKey) {

		S3270SessionInfo sessionInfo = null;

		if (sessionInternalKey != null) {
			S3270SessionContainer sessionContainer = this.clientWrapperMap
					.get(sessionInternalKey);
			if (sessionContainer != null) {
				sessionInfo = sessionContainer.getSessionInfo();
			}
		}

		return sessionInfo;
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector#
	 * storeS3270SessionInfo(java.lang.String,
	 * com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo)
	 */
	@Override
	public void storeS3270SessionInfo(String sessionInternalKey,
			S3270SessionInfo sessionInfo) {

		if (sessionInternalKey != null) {
			// Store associated 3270Wrapper session info object.
			S3270SessionContainer sessionContainer = this.clientWrapperMap
					.get(sessionInternalKey);
			// Session info for a key with no container is silently dropped.
			if (sessionContainer != null) {
				sessionContainer.setSessionInfo(sessionInfo);
			}
		}
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector#
	 * removeS3270SessionInfo(java.lang.String)
	 */
	@Override
	public void removeS3270SessionInfo(String sessionInternalKey) {

		// Removes the wrapper and the session info together, since both sit in the one container.
		if (sessionInternalKey != null) {
			// Get rid of associated 3270Wrapper client session.
			this.clientWrapperMap.remove(sessionInternalKey);
		}
	}

	public ITerminalActivityLogger getTerminalLogger() {
		return this.logger;
	}

	public void setTerminalLogger(ITerminalActivityLogger logger) {
		this.logger = logger;
	}

}

package com.ibm.host.connect.s3270.client.workers;

/**
 * A worker that keeps one callback, such as the client wrapper connector, for the action
 * processors to hand to the actions they run.
 */
public interface ICallbackContainer {

	public void storeCallback(Object callback);

	public Object retrieveCallback();
}

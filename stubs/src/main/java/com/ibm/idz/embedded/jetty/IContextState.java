/*
 * Stand-in for the host IDE's embedded Jetty service (not the maker's code): the state of one
 * context that JettyServer mounted.
 */
package com.ibm.idz.embedded.jetty;

public interface IContextState {

	boolean isContextStarted();
}

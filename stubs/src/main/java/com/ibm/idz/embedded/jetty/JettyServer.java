/*
 * Stand-in for the host IDE's embedded Jetty service (not the maker's code). One Jetty 12 server,
 * bound to 127.0.0.1, on the port of the system property "rce.jetty.port" (0 or unset: any free
 * port). Each add...Handler call mounts a context at the given path and starts it.
 */
package com.ibm.idz.embedded.jetty;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;

public class JettyServer {

	public static final String PORT_PROPERTY = "rce.jetty.port";

	private static JettyServer instance;

	private final Server server = new Server();
	private final ServerConnector connector = new ServerConnector(server);
	private final ContextHandlerCollection contexts = new ContextHandlerCollection(true);

	private JettyServer() {
		connector.setHost("127.0.0.1");
		connector.setPort(Integer.getInteger(PORT_PROPERTY, 0));
		server.addConnector(connector);
		server.setHandler(contexts);
		try {
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("Jetty did not start on port " + connector.getPort(), e);
		}
		System.out.println("RCE Jetty server listening on http://127.0.0.1:" + getPortNumber());
	}

	public static synchronized JettyServer getInstance() {
		if (instance == null) {
			instance = new JettyServer();
		}
		return instance;
	}

	public int getPortNumber() {
		return connector.getLocalPort();
	}

	public IContextState addStaticHandler(String path, Handler handler) {
		return addContext(path, handler);
	}

	public IContextState addApiHandler(String path, Handler handler) {
		return addContext(path, handler);
	}

	private IContextState addContext(String path, Handler handler) {
		ContextHandler context = new ContextHandler(handler, path);
		// POST /rceapi is served as it is, not redirected to /rceapi/
		context.setAllowNullPathInContext(true);
		contexts.addHandler(context);
		try {
			context.start();
		} catch (Exception e) {
			throw new IllegalStateException("Context " + path + " did not start", e);
		}
		return context::isStarted;
	}
}

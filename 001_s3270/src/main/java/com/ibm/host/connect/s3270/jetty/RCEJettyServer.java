/*
 * Holds the process-wide server config and controller so a reader can wait for a value that
 * another thread publishes later. Each setter stores its value and wakes every waiting reader.
 * Each getter waits in rounds of up to 500 ms, at most 20 counted rounds (about ten seconds), then
 * returns whatever is set, which may still be null.
 */
package com.ibm.host.connect.s3270.jetty;

public class RCEJettyServer {

    private static RCEJettyServer instance;

    private IServerConfig serverConfig;
    private IServerController serverController;

    private RCEJettyServer() {
    }

    public static RCEJettyServer getInstance() {
        if (instance == null) {
            instance = new RCEJettyServer();
        }
        return instance;
    }

    public void setServerConfig(IServerConfig serverConfig) {
        synchronized (instance) {
            this.serverConfig = serverConfig;
            instance.notifyAll();
        }
    }

    public IServerConfig getServerConfig() {
        int count = 0;
		synchronized (instance) {
			// An interrupt ends a round without counting it, so repeated interrupts lengthen the
			// wait.
			while (serverConfig == null && count < 20) {
				try {
					instance.wait(500);
					count++;
				} catch (InterruptedException ie) {
				}
			}
		}
		return serverConfig;
    }

    public void setServerController(IServerController controller) {
        synchronized (instance) {
            serverController = controller;
            instance.notifyAll();
        }
    }

    public IServerController getServerController() {
        int count = 0;
        synchronized (instance) {
            while (serverController == null && count < 20) {
                try {
                    instance.wait(500);
                    count++;
                } catch (InterruptedException ie) {
                }
            }
        }
        return serverController;
    }


}

/*
 * Holds a pool of two SocketStreamImpl connections to one local port, both sharing one monitor.
 * getStream lends out a free stream and marks it busy. The borrower's call to done frees the
 * stream and wakes a waiting getStream. close shuts both streams under the same lock.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

public class SocketStreamFactory {
	private SocketStreamImpl socketImpl1;
	private SocketStreamImpl socketImpl2;
	private String notifyObject = "";
	private boolean closed;

	public SocketStreamFactory(int portNum, String cookie) {
		socketImpl1 = new SocketStreamImpl(portNum, notifyObject, cookie);
		socketImpl2 = new SocketStreamImpl(portNum, notifyObject, cookie);
		closed=false;
	}

	/**
	 * Tries the first stream, then the second. If both are busy it waits up to one second and
	 * retries, so a missed notify only delays the caller. Interrupts are ignored. After close it
	 * returns the first stream even if busy, and that stream's read and write throw IOException.
	 */
	public SocketStream getStream() {

		SocketStream result = null;
		synchronized(notifyObject) {
			while (result == null) {
				if(closed || (!socketImpl1.isBusy())) {
					result = socketImpl1;
					socketImpl1.setBusy(true);
				} else {
					if(!socketImpl2.isBusy()) {
						result = socketImpl2;
						socketImpl2.setBusy(true);
					} else {
						try {
							notifyObject.wait(1000);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
		return result;
	}

    public void close() {
    	 synchronized(notifyObject) {
    		 socketImpl1.close();
    		 socketImpl2.close();
    		 closed=true;
    	 }
    }
}

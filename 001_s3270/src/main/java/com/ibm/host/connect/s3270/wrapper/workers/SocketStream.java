/*
 * Line-based text stream contract: write sends a string, read returns one, and done is what the
 * socket implementation uses to mark itself free.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import java.io.IOException;

public interface SocketStream {

	void write(String string) throws IOException;

	String read()  throws IOException;

	void done();

}

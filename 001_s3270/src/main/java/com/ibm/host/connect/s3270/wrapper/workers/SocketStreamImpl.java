/*
 * One line-based UTF-8 connection to a local port, opened in the constructor. When the server's
 * cookie feature is on, it first sends Cookie(<cookie>) and discards two reply lines. If no
 * connection can be made, the object is still built but marked closed, so write and read throw
 * IOException. A busy flag under this object's lock lets SocketStreamFactory lend it out. done
 * clears that flag and notifies the monitor shared with the other pooled stream.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.jetty.RCEJettyServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SocketStreamImpl implements SocketStream {

	private BufferedReader responseReader;
	private BufferedWriter requestWriter;
	private boolean socketClosed;
	private boolean isBusy;
	private Socket socket;
	private Object notifyObject;
	
	private Socket getSocket(int portNum) {
		Socket result = null;
		
		for (int j = 0; j < 30; j++) {
            try {
                result = new Socket("127.0.0.1", portNum);
                break;
            } catch (IOException e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e2) {
                }
            }
		}
		return result;
	}

	public SocketStreamImpl(int portNum, Object notifyObject, String cookie) {
		boolean cookieEnabled = RCEJettyServer.getInstance().getServerConfig().enableCookieFeature();
		try {
            socket = getSocket(portNum);
            if(socket == null) {
            	System.out.println("Couldn't open a socket");
            	socketClosed=true;
            } else {
	            Charset utf8Charset = StandardCharsets.UTF_8;
	            socketClosed=false;
	            responseReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), utf8Charset));
	            requestWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), utf8Charset));
	            if (cookieEnabled) {
	                write("Cookie(" + cookie + ")");
	                read();
	                read();
	            }
            }
            isBusy = false;
            this.notifyObject=notifyObject;
		} catch (IOException e) {
			socketClosed=true;
			this.notifyObject=notifyObject;
		}

    }

	@Override
	public void write(String string) throws IOException {
		if(socketClosed) {
			throw new IOException("Socket closed");
		}
		// The line break and flush send each command at once instead of leaving it in the buffer.
		requestWriter.write(string);
        requestWriter.newLine();
        requestWriter.flush();
	}

	@Override
	public String read()  throws IOException {
		if(socketClosed) {
			throw new IOException("Socket closed");
		}
		// Returns null once the other side has closed the stream.
		return responseReader.readLine();
	}

	@Override
	public void done() {
		// The busy flag is cleared under this object's lock before the notify. The two locks are
		// taken one after the other, never nested.
		synchronized(this) {
			isBusy = false;
		}
		synchronized(notifyObject) {
			notifyObject.notify();
		}
	}

	public synchronized boolean isBusy() {
		return isBusy;
	}

	public synchronized void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public void close() {
		try {
			if(socket!=null) {
				socket.close();
			}
		} catch (IOException e) {
			// do nothing
		} finally {
			// Set in finally so the stream counts as closed even if socket.close throws, and later
			// reads and writes throw IOException.
			socketClosed=true;
		}

	}
}

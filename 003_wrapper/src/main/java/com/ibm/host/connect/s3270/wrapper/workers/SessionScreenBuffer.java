/*
 * Holds SessionStatus snapshots in first-in, first-out order, capped at 1024 entries. When the
 * buffer is full, addScreen returns false and drops the new entry, leaving older ones in place.
 * readScreen removes and returns the oldest entry, or null when the buffer is empty.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.wrapper.model.SessionStatus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;

public class SessionScreenBuffer implements Serializable {
	
	public static final int MAX_USER_SCREEN_BUFFER_SIZE = 1024;
	
	public static final String SCREEN_BUFFER_MODE_PAUSED = "paused";
	public static final String SCREEN_BUFFER_MODE_READY = "ready";
	
	private static final long serialVersionUID = 1L;
	
	private Queue<SessionStatus> sessionStatusBuffer;
	
	public SessionScreenBuffer()
	{
		this.sessionStatusBuffer = new LinkedList<SessionStatus>();
	}
	
	public boolean addScreen(SessionStatus sessionStatus)
	{
		// The check comes before add, so size never exceeds MAX_USER_SCREEN_BUFFER_SIZE; isFull
		// uses the same test.
		if(this.sessionStatusBuffer.size() >= MAX_USER_SCREEN_BUFFER_SIZE) return false;
		return this.sessionStatusBuffer.add(sessionStatus);
	}
	
	public SessionStatus readScreen()
	{
		return this.sessionStatusBuffer.poll();
	}
	
	public boolean isEmpty()
	{
		return this.sessionStatusBuffer.isEmpty();
	}
	
	public boolean isFull()
	{
		if(this.sessionStatusBuffer.size() >= MAX_USER_SCREEN_BUFFER_SIZE) return true;
		return false;
	}

}

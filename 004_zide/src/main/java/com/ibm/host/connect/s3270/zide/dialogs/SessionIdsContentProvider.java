package com.ibm.host.connect.s3270.zide.dialogs;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * A simple content provider for the session ids selection dialog.
 * 
 */
public class SessionIdsContentProvider implements IStructuredContentProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(
	 * java .lang.Object)
	 */
	public Object[] getElements(Object availableSessionIds) {
		Object[] currentUserSessions = null;
		// Only an ArrayList is accepted, and any other input, even another List, yields null.
		// Elements should be SessionLocationInfo, because the dialog casts its selection to that
		// type.
		if (availableSessionIds instanceof ArrayList<?>)
			currentUserSessions = ((ArrayList<?>) availableSessionIds).toArray();
		return currentUserSessions;
	}
}

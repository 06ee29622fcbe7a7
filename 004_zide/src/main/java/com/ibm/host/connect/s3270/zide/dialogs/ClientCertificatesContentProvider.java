package com.ibm.host.connect.s3270.zide.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the client certificates selection dialog.
 */
public class ClientCertificatesContentProvider implements IStructuredContentProvider {

	/**
	 * The input to the table viewer is a container instance wrapping the keystore and the list of
	 * certificates.<br>
	 * The method gets the <code>List</code> of <code>ClientCertificateItem</code> from the container
	 * and returns an array with the list items.
	 * 
	 * @see IStructuredContentProvider#getElements(Object)
	 * @param inputElement a client certificates container
	 * @return an array with client certificate items, or null if the input is not a container
	 */
	public Object[] getElements(Object inputElement) {
		// Stays null for any input that is not a ClientCertificatesContainer. Only a container
		// produces an array.
		Object[] items = null;
		if (inputElement instanceof ClientCertificatesContainer) {
			// get the list out of the container
			List<ClientCertificateItem> list = ((ClientCertificatesContainer) inputElement).getCertificateItemsList();
			// A container without a list gives an empty table instead of failing on toArray.
			if (list == null)
				list = new ArrayList<ClientCertificateItem>();
			// return the items array
			items = list.toArray(new ClientCertificateItem[list.size()]);
		}
		return items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org .eclipse.jface.viewers.Viewer, java.lang.Object,
	 * java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}

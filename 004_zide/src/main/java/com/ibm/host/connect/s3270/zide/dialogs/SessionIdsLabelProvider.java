package com.ibm.host.connect.s3270.zide.dialogs;

import com.ibm.host.connect.s3270.client.model.SessionLocationInfo;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider for the session ids selection dialog: its one column shows the session id.
 */
public class SessionIdsLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		return ((SessionLocationInfo) element).getSessionId();
	}
}

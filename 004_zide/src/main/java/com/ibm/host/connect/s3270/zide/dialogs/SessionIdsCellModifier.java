package com.ibm.host.connect.s3270.zide.dialogs;

import org.eclipse.jface.viewers.ICellModifier;

/**
 * A read-only CellModifier used by the session ids selection dialog.
 * 
 */
public class SessionIdsCellModifier implements ICellModifier {
	/**
	 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
	 * java.lang.String)
	 */
	public boolean canModify(Object element, String property) {
		// Always false, so the text editor on the session column never opens and rows stay
		// read-only.
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
	 * java.lang.String)
	 */
	public Object getValue(Object element, String property) {
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object,
	 * java.lang.String, java.lang.Object)
	 */
	public void modify(Object element, String property, Object value) {
	}
}

package com.ibm.host.connect.s3270.zide.dialogs;

import com.ibm.host.connect.s3270.client.model.SessionLocationInfo;
import com.ibm.host.connect.s3270.zide.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A selector of user sessions.
 * 
 */
public class SessionIdsSelectionDialog extends MessageDialog implements ISelectionChangedListener {

	/** The height hint. */
	private int HEIGHT_HINT = 200;
	/** The column headers. */
	private String[] columnHeaders = { Messages.sessionFile };

	/** The session ids. */
	protected Object sessionIds;

	/** The selected session. */
	protected SessionLocationInfo selectedSession;

	/** The viewer. */
	protected TableViewer viewer;

	/** The table. */
	protected Table table;

	/**
	 * Creates the custom area.
	 *
	 * @param parent
	 *            the parent
	 * @return the control
	 * @see MessageDialog#createCustomArea(Composite)
	 */
	protected Control createCustomArea(Composite parent) {
		// create the composite to hold the widgets
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);

		// Create the table
		table = createTable(composite);
		// Create and setup a TableViewer
		viewer = createTableViewer(table);
		// Both providers come before setInput, since JFace needs the content provider in place
		// when input is set.
		viewer.setLabelProvider(new SessionIdsLabelProvider());
		viewer.setContentProvider(new SessionIdsContentProvider());
		// The raw object from the constructor is read only here, when the area is built. It must
		// be an ArrayList for any rows to appear.
		viewer.setInput(sessionIds);
		viewer.addSelectionChangedListener(this);
		return composite;
	}

	/**
	 * Instantiates a new session ids selection dialog.
	 *
	 * @param parentShell
	 *            the parent shell
	 * @param dialogTitle
	 *            the dialog title, or null if none
	 * @param dialogTitleImage
	 *            the dialog title image, or null if none
	 * @param dialogMessage
	 *            the dialog message
	 * @param dialogImageType
	 *            one of the following values:
	 *            <ul>
	 *            <li><code>MessageDialog.NONE</code> for a dialog with no image</li>
	 *            <li><code>MessageDialog.ERROR</code> for a dialog with an error image</li>
	 *            <li><code>MessageDialog.INFORMATION</code> for a dialog with an information image</li>
	 *            <li><code>MessageDialog.QUESTION </code> for a dialog with a question image</li>
	 *            <li><code>MessageDialog.WARNING</code> for a dialog with a warning image</li>
	 *            </ul>
	 * @param dialogButtonLabels
	 *            an array of labels for the buttons in the button bar
	 * @param defaultIndex
	 *            the index in the button label array of the default button
	 * @param sessionIds
	 *            the session ids
	 * @see MessageDialog#MessageDialog(Shell, String, Image, String, int, String[], int)
	 */
	public SessionIdsSelectionDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex, Object sessionIds) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
		// Kept untyped, so the content provider decides which inputs produce rows.
		this.sessionIds = sessionIds;
	}

	/**
	 * Return whether or not this dialog should be resizable.
	 *
	 * @return <code>true</code> to allow resize, <code>false</code> to
	 *         disallow it
	 */
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Creates the table.
	 *
	 * @param parent
	 *            the parent
	 * @return the table
	 */
	private Table createTable(Composite parent) {
		Table myTable;
		// SINGLE selection means at most one session can be chosen.
		int style = SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION;
		myTable = new Table(parent, style);
		TableLayout layout = new TableLayout();
		myTable.setLayout(layout);
		for (int i = 0; i < columnHeaders.length; i++) {
			// With a single column, the weight of 160 gives it the full table width.
			layout.addColumnData(new ColumnWeightData(160));
			TableColumn tc = new TableColumn(myTable, SWT.LEFT, i);
			tc.setResizable(true);
			tc.setText(columnHeaders[i]);
		}
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		// 200 pixels is only the starting height. Because the table grabs extra vertical space, it
		// grows with the resizable dialog.
		gridData.heightHint = HEIGHT_HINT;
		myTable.setLayoutData(gridData);
		myTable.setLinesVisible(true);
		myTable.setHeaderVisible(true);
		return myTable;
	}

	/**
	 * Creates the table viewer.
	 *
	 * @param table
	 *            the table
	 * @return the table viewer
	 */
	private TableViewer createTableViewer(Table table) {
		TableViewer newViewer = new TableViewer(table);
		// The header text from Messages.sessionFile is also the column property name passed to the
		// cell modifier.
		newViewer.setColumnProperties(columnHeaders);
		// Rows are looked up by equals and hashCode, so session elements need stable values while
		// they are listed.
		newViewer.setUseHashlookup(true);
		CellEditor[] editors = new CellEditor[columnHeaders.length];
		TextCellEditor textEditor = new TextCellEditor(table);
		// The editor is attached, but SessionIdsCellModifier never allows editing, so it stays
		// inactive.
		editors[0] = textEditor;
		newViewer.setCellEditors(editors);
		newViewer.setCellModifier(new SessionIdsCellModifier());
		return newViewer;
	}

	/**
	 * Gets selected session from table viewer.
	 *
	 * @param event
	 *            the event
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection cs = (IStructuredSelection) event.getSelection();
		// Throws ClassCastException if the table holds anything other than SessionLocationInfo. An
		// empty selection resets the field to null.
		selectedSession = (SessionLocationInfo) cs.getFirstElement();
	}

	/**
	 * Return the selected session, or null if no session was selected.
	 * @return the selected session
	 */
	public SessionLocationInfo getSelectedSession() {
		// Also null before any row is picked, unless a value was set through setSelectedSession.
		return selectedSession;
	}

	/**
	 * Set the selected session.
	 * @param selectedSession the new selected session
	 */
	public void setSelectedSession(SessionLocationInfo selectedSession) {
		this.selectedSession = selectedSession;
	}

}

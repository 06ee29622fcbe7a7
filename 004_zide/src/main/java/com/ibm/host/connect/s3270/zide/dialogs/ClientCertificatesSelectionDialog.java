package com.ibm.host.connect.s3270.zide.dialogs;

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
 * ClientCertificatesSelectionDialog is a <code>MessageDialog</code> that shows the list of client
 * certificates held by the given container.
 * 
 */
public class ClientCertificatesSelectionDialog extends MessageDialog implements ISelectionChangedListener {

	/** The height hint. */
	private int HEIGHT_HINT = 200;
	/** The column headers. */
	private String[] columnHeaders = { Messages.alias, Messages.issuedTo, Messages.issuedBy };

	/** The certificates container. */
	private ClientCertificatesContainer certificatesContainer;

	/** The selected item. */
	private ClientCertificateItem selectedItem;

	/** The viewer. */
	private TableViewer viewer;

	/** The table. */
	private Table table;

	/**
	 * Creates the custom area.
	 *
	 * @param parent
	 *            the parent
	 * @return the control
	 * @see MessageDialog#createCustomArea(Composite)
	 */
	protected Control createCustomArea(Composite parent) {
		// create composite to hold the custom area
		Composite customPane = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		customPane.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		customPane.setLayoutData(gd);

		// Create the table
		table = createTable(customPane);
		// Create and setup a TableViewer
		viewer = createTableViewer(table);
		viewer.setLabelProvider(new ClientCertificatesLabelProvider());
		viewer.setContentProvider(new ClientCertificatesContentProvider());
		// Both providers must be set before setInput, because JFace needs a content provider when
		// input arrives. The container is read only here, while the area is built, so setting
		// another container later does not change the table.
		viewer.setInput(certificatesContainer);
		viewer.addSelectionChangedListener(this);
		return customPane;
	}

	/**
	 * Creates the dialog containing the list of client certificates.
	 *
	 * @see org.eclipse.jface.dialogs.MessageDialog
	 */
	public ClientCertificatesSelectionDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex, ClientCertificatesContainer container) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
		certificatesContainer = container;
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
		// SINGLE allows at most one selected row, so the first selected element is the whole
		// selection.
		int style = SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION;
		myTable = new Table(parent, style);
		TableLayout layout = new TableLayout();
		myTable.setLayout(layout);
		for (int i = 0; i < columnHeaders.length; i++) {
			// Equal weights split the table width evenly, so each of the three columns gets a
			// third.
			layout.addColumnData(new ColumnWeightData(160));
			TableColumn tc = new TableColumn(myTable, SWT.LEFT, i);
			tc.setResizable(true);
			tc.setText(columnHeaders[i]);
		}
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		// 200 pixels is only the starting height. With FILL_BOTH and the extra vertical space it
		// grabs, the table grows when the resizable dialog is enlarged.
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
		// The localized header texts also serve as the column property names passed to the cell
		// modifier.
		newViewer.setColumnProperties(columnHeaders);
		// Hash lookup maps elements to rows by equals and hashCode, so items must keep these
		// values stable while they are shown.
		newViewer.setUseHashlookup(true);
		CellEditor[] editors = new CellEditor[columnHeaders.length];
		TextCellEditor textEditor = new TextCellEditor(table);
		// Only the first two columns get a text editor. The slot for the issuer column stays null.
		editors[0] = textEditor;
		textEditor = new TextCellEditor(table);
		editors[1] = textEditor;
		newViewer.setCellEditors(editors);
		newViewer.setCellModifier(new ClientCertificatesCellModifier());
		return newViewer;
	}

	/**
	 * Returns the certificate container.
	 * @return the certificate container
	 */
	public ClientCertificatesContainer getCertificatesContainer() {
		return certificatesContainer;
	}

	/**
	 * Sets the certificate container.
	 * @param certificatesContainer the new certificate container
	 */
	public void setCertificatesContainer(ClientCertificatesContainer certificatesContainer) {
		this.certificatesContainer = certificatesContainer;
	}

	/**
	 * Returns the selected client certificate item.
	 * @return the selected client certificate item
	 */
	public ClientCertificateItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Sets the selected client certificate item.
	 * @param selectedItem the new selected client certificate item
	 */
	public void setSelectedItem(ClientCertificateItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * Gets selected item from table viewer.
	 * @param event the selection changed event
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection cs = (IStructuredSelection) event.getSelection();
		// getFirstElement returns null for an empty selection, which clears the previously
		// selected item.
		selectedItem = (ClientCertificateItem) cs.getFirstElement();	
	}
	
}

package com.ibm.host.connect.s3270.zide.dialogs;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider for the viewer.
 * 
 */
public class ClientCertificatesLabelProvider extends LabelProvider implements ITableLabelProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage (java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText (java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Elements must be ClientCertificateItem instances that hold an X509Certificate. Any other
		// type fails these casts with ClassCastException.
		ClientCertificateItem certItem = (ClientCertificateItem) element;
		X509Certificate cert = (X509Certificate) certItem.getCertificate();
		String text = "";
		switch (columnIndex) {
		case 0:
			text = certItem.getAlias();
			break;
		case 1:
			// If the DN cannot be parsed, the cell is left empty and the rest of the table still
			// renders.
			try {
				text = getCommonName(cert.getSubjectDN().getName());
			} catch (Exception e) {
				// Ignore
			}
			break;
		case 2:
			try {
				text = getCommonName(cert.getIssuerDN().getName());
			} catch (Exception e) {
				// Ignore
			}
			break;
		}
		return text;
	}

	/**
	 * Extracts the CommonName from a DN.
	 * @param dn the DN to search the CommonName into
	 * @return the CommonName associated to the DN, or an empty string if none
	 * @throws InvalidNameException
	 */
	protected String getCommonName(String dn) throws InvalidNameException {
		// Returned unchanged when the DN has no CN component.
		String cn = "";
		// build a LDAP name based on the DN
		LdapName ldapName = new LdapName(dn);
		// get the RDNs from the LDAP name
		List<Rdn> rdns = ldapName.getRdns();
		// get the relative distinguished name for the CN component
		for (Rdn rdn : rdns) {
			// LdapName lists RDNs from right to left, so when a DN has several CN entries the
			// rightmost one wins: "CN=a,OU=x,CN=b" gives "b".
			String type = rdn.getType();
			// found the CN
			if (type.equalsIgnoreCase("CN")) {
				cn = (String) rdn.getValue();
				break;
			}
		}
		return cn;
	}

}

/*
 * Stand-in for the host IDE's client certificates API (not the maker's code): the certificate
 * that the user picked, by its alias.
 */
package com.ibm.etools.rdz.client.certificates.api;

public class CertificatePrivateKeyPair {

	private final String certificateAlias;

	public CertificatePrivateKeyPair(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}

	public String getCertificateAlias() {
		return certificateAlias;
	}
}

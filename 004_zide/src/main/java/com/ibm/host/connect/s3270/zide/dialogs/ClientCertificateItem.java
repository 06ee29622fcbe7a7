package com.ibm.host.connect.s3270.zide.dialogs;

import java.security.Key;
import java.security.cert.Certificate;

/**
 * One key entry of a key store, as the certificate selection dialog lists it: its alias, its
 * key, its certificate and the certificate chain.
 */
public class ClientCertificateItem {

	private String alias;
	private Key key;
	private Certificate certificate;
	private Certificate[] certificateChain;

	public ClientCertificateItem(String alias, Key key, Certificate certificate, Certificate[] certificateChain) {
		this.alias = alias;
		this.key = key;
		this.certificate = certificate;
		this.certificateChain = certificateChain;
	}

	public String getAlias() {
		return alias;
	}

	public Key getKey() {
		return key;
	}

	public Certificate getCertificate() {
		return certificate;
	}
}

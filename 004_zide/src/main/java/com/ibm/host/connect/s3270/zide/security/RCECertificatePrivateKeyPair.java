package com.ibm.host.connect.s3270.zide.security;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * The certificate and private key the user picked from a key store, with the alias, key store,
 * store type and provider they came from.
 */
public class RCECertificatePrivateKeyPair {

	private Certificate certificate;
	private PrivateKey privateKey;
	private String providerName;
	private String storeType;
	private String certificateAlias;
	private KeyStore keyStore;

	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	public void setPrivateKey(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getCertificateAlias() {
		return certificateAlias;
	}

	public void setCertificateAlias(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}
}

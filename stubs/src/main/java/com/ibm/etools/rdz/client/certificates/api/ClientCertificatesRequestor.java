/*
 * Stand-in for the host IDE's client certificates API (not the maker's code). The IDE's own
 * certificate store is the JVM's client key store (javax.net.ssl.keyStore, keyStoreType,
 * keyStorePassword); the first entry that holds a private key is the user's certificate.
 */
package com.ibm.etools.rdz.client.certificates.api;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Collections;

public class ClientCertificatesRequestor {

	public CertificatePrivateKeyPair requestUserCertificate() throws Exception {
		String path = System.getProperty("javax.net.ssl.keyStore");
		if (path == null) {
			throw new IllegalStateException("No client key store is set (javax.net.ssl.keyStore)");
		}
		String password = System.getProperty("javax.net.ssl.keyStorePassword");
		char[] passwordChars = password == null ? null : password.toCharArray();
		KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()));
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, passwordChars);
		}
		for (String alias : Collections.list(keyStore.aliases())) {
			if (keyStore.isKeyEntry(alias)) {
				return new CertificatePrivateKeyPair(alias);
			}
		}
		throw new IllegalStateException("The client key store holds no private key: " + path);
	}
}

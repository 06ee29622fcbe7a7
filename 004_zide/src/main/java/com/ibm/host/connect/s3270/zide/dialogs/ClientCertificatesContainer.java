/*
 * Pairs a KeyStore with a list of ClientCertificateItem entries in one mutable holder, which
 * ClientCertificatesSelectionDialog passes as viewer input so ClientCertificatesContentProvider
 * can read the list.
 */
package com.ibm.host.connect.s3270.zide.dialogs;

import java.security.KeyStore;
import java.util.List;

/**
 * ClientCertificatesContainer is an utility class used to wrap a List of
 * ClientCertificateItem items and its generating KeyStore
 *
 */
public class ClientCertificatesContainer {

    private KeyStore keyStore;

    private List<ClientCertificateItem> certificateItemsList;

    /**
     * Leaves both fields null; ClientCertificatesContentProvider shows a null list as an empty
     * table.
     */
    public ClientCertificatesContainer() {
    }

    /**
     * Stores both references as given, without copying them.
     */
    public ClientCertificatesContainer(KeyStore keyStore, List<ClientCertificateItem> certificateItemsList) {
        this.keyStore = keyStore;
        this.certificateItemsList = certificateItemsList;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public List<ClientCertificateItem> getCertificateItemsList() {
        return certificateItemsList;
    }

    public void setCertificateItemsList(List<ClientCertificateItem> certificateItems) {
        this.certificateItemsList = certificateItems;
    }

}

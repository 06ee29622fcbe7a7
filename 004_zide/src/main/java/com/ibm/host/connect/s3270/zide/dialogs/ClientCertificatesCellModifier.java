package com.ibm.host.connect.s3270.zide.dialogs;

/**
 * A read-only CellModifier used by the client certificates selection dialog; it never allows
 * editing, as the one of the session ids selection dialog.
 */
public class ClientCertificatesCellModifier extends SessionIdsCellModifier {
}

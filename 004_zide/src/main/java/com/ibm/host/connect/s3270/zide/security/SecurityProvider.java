package com.ibm.host.connect.s3270.zide.security;

import com.ibm.etools.rdz.client.certificates.api.CertificatePrivateKeyPair;
import com.ibm.etools.rdz.client.certificates.api.ClientCertificatesRequestor;
import com.ibm.host.connect.s3270.zide.Messages;
import com.ibm.host.connect.s3270.zide.dialogs.ClientCertificateItem;
import com.ibm.host.connect.s3270.zide.dialogs.ClientCertificatesContainer;
import com.ibm.host.connect.s3270.zide.dialogs.ClientCertificatesSelectionDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Single shared instance. selectedItem is instance state written during certificate selection, so
 * only one selection request should run at a time.
 */
public class SecurityProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialization-on-demand holder.
	 */
	private static class SecurityProviderInstanceHolder
	{
		private static final SecurityProvider INSTANCE = new SecurityProvider();

	}

	// Well known keystore types
	public static String PKCS12 = "PKCS12";
	
    // ClientCertificatesRequestor instance
    protected ClientCertificatesRequestor clientCertificatesRequestor = new ClientCertificatesRequestor();
    
    protected ClientCertificateItem selectedItem;
	
	private SecurityProvider ()
	{
		
	}

	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static SecurityProvider getInstance()
	{
		return SecurityProviderInstanceHolder.INSTANCE;
	}
	
	
	public String getPersonalCertificateAlias( String javaKeyStore, String keyStoreType, char[] password ) throws Exception
	{
		String certificateAlias = null;
		
		// Use default provider
		String providerName = null;

		InputStream fis = new FileInputStream( javaKeyStore );
		RCECertificatePrivateKeyPair certificatePrivKeyPair;
		try
		{
		// A null provider means the default provider for the type. The result is null when the
		// store has no key entries, the user cancels the dialog, or the chosen entry's key is not
		// a PrivateKey.
		certificatePrivKeyPair = requestUserCertificate( fis, providerName, keyStoreType, password );
		}
		finally
		{
			fis.close();
		}
		
		if( certificatePrivKeyPair != null )
		{
			certificateAlias = certificatePrivKeyPair.getCertificateAlias();
		}
		
		return certificateAlias;
	}
	
	
	public String getPersonalCertificateAlias() throws Exception
	{
		String certificateAlias;
		
		// Use the client certificates requestor to let the user to select a certificate alias
		CertificatePrivateKeyPair certificatePrivKeyPair = null;
		certificatePrivKeyPair  = clientCertificatesRequestor.requestUserCertificate();
		certificateAlias = certificatePrivKeyPair.getCertificateAlias();
		
		return certificateAlias;
	}

	
	
	/**
	 * Get the instance of the JAVA keystore type
	 * 
	 * @param storeType
	 *            The keystore type 
	 * @return The KeyStore
	 */
	public KeyStore loadKeyStore(String storeType) throws Exception
	{
		// With a null stream and a null password, KeyStore.load initializes the store from the
		// provider instead of reading data. For file-based types such as PKCS12 that gives an
		// empty store.
		return loadKeyStore(storeType, null, null);
	}
	
	/**
	 * Get the instance of the JAVA keystore type
	 * 
	 * @param storeType
	 *            The keystore type 
	 * @param providerName
	 * 			  The certificates provider
	 * @return The KeyStore
	 */
	public KeyStore loadKeyStore(String storeType, String providerName) throws Exception
	{
		return loadKeyStore(storeType, null, null, providerName);
	}
	
	
	/**
	 * Get the instance of the JAVA keystore type
	 * 
	 * @param storeType
	 *            The keystore type
	 * @param isStream
	 *            The input stream
	 * @param storePassword
	 * 			  The certificates password
	 * @return KeyStore A Key Store instance
	 */
	public KeyStore loadKeyStore(String storeType, InputStream isStream, char[] storePassword) throws Exception
	{
		KeyStore keyStore = KeyStore.getInstance(storeType);
		keyStore.load(isStream, storePassword);
		return keyStore;
	}
	
	/**
	 * Get the instance of the JAVA keystore type
	 * 
	 * @param storeType
	 *            The keystore type
	 * @param isStream
	 *            The input stream
	 * @param storePassword
	 * 			  The certificates password
	 * @param providerName
	 * 			  The certificates provider
	 * @return KeyStore A Key Store instance
	 */
	public KeyStore loadKeyStore(String storeType, InputStream isStream, char[] storePassword, String providerName) throws Exception
	{
		KeyStore keyStore = null;
		// With a null name, the first installed provider supporting the type is used. A named
		// provider that is not installed makes getInstance throw NoSuchProviderException.
		if(providerName != null)
		{
			keyStore = KeyStore.getInstance(storeType, providerName);
		}
		else
		{
			keyStore = KeyStore.getInstance(storeType);
		}
		keyStore.load(isStream, storePassword);
		return keyStore;
	}
	
	
	
	/**
	 * Get a list of the certificates stored in the store.
	 * 
	 * @param keyStore
	 *            The keystore to read.
	 * @param storePassword
	 * 			  The certificates password
	 * 
	 * @return The certificate list wrapped into a container.
	 * 
	 * @throws KeyStoreException
	 * @throws UnrecoverableKeyException
	 * @throws NoSuchAlgorithmException
	 */
	protected ClientCertificatesContainer getCertificatesList(KeyStore keyStore, char[] storePassword ) throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException
	{
		ClientCertificatesContainer certificatesContainer = null;
		
		// Loop variables
		List<ClientCertificateItem> certificatesList = new ArrayList<ClientCertificateItem>();
		
		// A null keyStore still yields a container, holding a null store and an empty list.
		if ( keyStore != null )
		{
			String alias = "";
			Key key = null;
			Certificate certificate = null;
			Certificate [] certificateChain;
			Enumeration<String> aliases = null;
			
			// Retrieve the certificates
			aliases = keyStore.aliases();
			if (aliases != null)
			{
				while (aliases.hasMoreElements()) 
				{
					alias = aliases.nextElement();
					certificate = keyStore.getCertificate(alias);
					certificateChain = keyStore.getCertificateChain(alias);
					// The store password is also used as the key password. A key protected by a
					// different password makes getKey throw, which aborts the whole listing.
					key = keyStore.getKey(alias, storePassword );
					
					// getKey returns null for entries without a key, such as trusted certificates.
					// Only key entries are offered for selection.
					if ( key != null )
					{
						// Create the certificate item
						ClientCertificateItem item = new ClientCertificateItem(
								alias, 
								key, 
								certificate, 
								certificateChain );
						certificatesList.add(item);
					}
				}
			}
		} // end if (keyStore != null)
		
		// Create the certificates container
		certificatesContainer = new ClientCertificatesContainer(
				keyStore, 
				certificatesList );
		
		return certificatesContainer;		
	}
	
	/**
	 * Get a list of the certificates stored in the store.
	 * 
	 * @param isStream
	 *            The input stream
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type 
	 * @param password
	 * 			  The certificates password
	 * 
	 * @return The certificate list wrapped into a container.
	 * 
	 * @throws Exception
	 */
	protected ClientCertificatesContainer getCertificatesList( InputStream isStream, String providerName, String storeType, String password ) throws Exception
	{
		ClientCertificatesContainer certificatesContainer = null;
		
		// Convert the password to char array
		char[] storePassword = null;
		// A null password stays null and is not turned into an empty array.
		if ( password != null )
			storePassword = password.toCharArray();

		// Create keystore instance
		KeyStore keyStore = loadKeyStore( storeType, isStream, storePassword, providerName);
		certificatesContainer = getCertificatesList( keyStore, storePassword );
		
		return certificatesContainer;		
	}
	
	/**
	 * Get a list of the certificates stored in the store.
	 * 
	 * @param isStream
	 *            The input stream
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type 
	 * @param storePassword
	 * 			  The certificates password
	 * 
	 * @return The certificate list wrapped into a container.
	 * 
	 * @throws Exception
	 */
	public ClientCertificatesContainer getCertificatesList( InputStream isStream, String providerName, String storeType, char[] storePassword ) throws Exception
	{
		ClientCertificatesContainer certificatesContainer = null;
		
		// Create keystore instance
		KeyStore keyStore = loadKeyStore( storeType, isStream, storePassword, providerName);
		certificatesContainer = getCertificatesList( keyStore, storePassword );
		
		return certificatesContainer;		
	}

	
	/**
	 * Retrieve a certificate.
	 * 
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type 
	 * 
	 * @return RCECertificatePrivateKeyPair
	 * 
	 * @throws Exception
	 */
	public RCECertificatePrivateKeyPair requestUserCertificate( String providerName, String storeType  ) throws Exception
	{
		RCECertificatePrivateKeyPair certificatePair;
		
		certificatePair = requestUserCertificate( providerName, storeType, null );
		
		return certificatePair;
	}
	
	/**
	 * Retrieve a certificate.
	 * 
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type 
	 * @param password
	 * 			  The certificates password         
	 * 
	 * @return RCECertificatePrivateKeyPair
	 * 
	 * @throws Exception
	 */
	public RCECertificatePrivateKeyPair requestUserCertificate( String providerName, String storeType, String password ) throws Exception
	{
		RCECertificatePrivateKeyPair certificatePair;
		
		// With a null stream the store is loaded from the provider itself. For file-based types
		// that store is empty, so the result is null.
		certificatePair = requestUserCertificate( null, providerName, storeType, password );
		
		return certificatePair;
	}
	
	
	
	/**
	 * Retrieve a certificate.
	 * 
	 * @param isStream
	 *            The input stream
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type 
	 * @param password
	 * 			  The certificates password
	 * 
	 * @return RCECertificatePrivateKeyPair
	 * 
	 * @throws Exception
	 */
	protected RCECertificatePrivateKeyPair requestUserCertificate(InputStream isStream, String providerName, String storeType, String password) throws Exception
	{
		RCECertificatePrivateKeyPair certificatePair = null;
		char[] storePassword = null; 
		
		if ( password != null )
			storePassword = password.toCharArray();
		
		certificatePair = requestUserCertificate(isStream, providerName, storeType, storePassword);
		
		return certificatePair;
	}
	
	/**
	 * Retrieve a certificate.
	 * 
	 * @param isStream
	 *            The input stream
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type 
	 * @param storePassword
	 * 			  The certificates password
	 * 
	 * @return RCECertificatePrivateKeyPair
	 * 
	 * @throws Exception
	 */
	protected RCECertificatePrivateKeyPair requestUserCertificate(InputStream isStream, String providerName, String storeType, char[] storePassword) throws Exception
	{
		RCECertificatePrivateKeyPair certificatePair = null;
		ClientCertificatesContainer certificatesContainer;
		certificatesContainer = getCertificatesList( isStream, providerName, storeType, storePassword );
		certificatePair = requestUserCertificate( certificatesContainer, providerName, storeType );
		return certificatePair;
	}
	
	
	/**
	 * Retrieve a certificate and its private key from the list. 
	 * If the list holds more than one certificate, the user is asked to select one.
	 * 
	 * @param certificatesContainer
	 *            The certificates list
	 * @param providerName
	 * 			  The certificates provider
	 * @param storeType
	 *            The keystore type
	 * 
	 * @return RCECertificatePrivateKeyPair
	 */
	protected RCECertificatePrivateKeyPair requestUserCertificate( final ClientCertificatesContainer certificatesContainer, String providerName, String storeType ) 
	{
		RCECertificatePrivateKeyPair certificatePair = null;
		List<ClientCertificateItem> itemList = certificatesContainer.getCertificateItemsList();
		
		// A null or empty list returns null without showing any dialog.
		if ( itemList != null && itemList.size() > 0 )
		{
			KeyStore keyStore = certificatesContainer.getKeyStore();
			Certificate certificate = null;
            String alias = "";
            Key key = null;
			// Reset first so a selection left over from an earlier call can never be used here.
			selectedItem = null;
			
			// The dialog appears only when there is a choice. A single entry is taken without
			// asking.
			if ( itemList.size() > 1 )
			{
				// Show GUI to select the certificate
				Display display = Display.getDefault();
				// syncExec runs the dialog on the UI thread and blocks this thread until it
				// returns, so selectedItem is set before it is read below. A field is used because
				// the anonymous Runnable cannot assign a local variable.
				display.syncExec( new Runnable()
				{
					public void run()
					{
						// Local variables
						Shell shell = new Shell();
						try
						{
						
						// Create the dialog box
						ClientCertificatesSelectionDialog dialog = new ClientCertificatesSelectionDialog( 
								shell,
								Messages.certificateList,
								null,
								Messages.selectCertificate,
								2,
								new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}, 
								0, 
								certificatesContainer );
						
						int certificateDialogCommand = dialog.open();
						
						// 0 is the OK button
						if ( certificateDialogCommand == 0 )
						{
							selectedItem = dialog.getSelectedItem();
						}
						}
						finally
						{
							shell.dispose();
						}

					}
				});				
			}
			else
			{
				selectedItem = itemList.get(0);
			}
			
			if ( selectedItem != null )
			{
				certificate = selectedItem.getCertificate();
				alias = selectedItem.getAlias();
				key = selectedItem.getKey();
			}
			
			// instanceof is false for null, so a cancelled selection, or a key that is not a
			// PrivateKey, yields null.
			if ( key instanceof PrivateKey )
			{
				certificatePair = new RCECertificatePrivateKeyPair();
				certificatePair.setCertificate( certificate );
				certificatePair.setPrivateKey( (PrivateKey) key );
				certificatePair.setProviderName( providerName );
				certificatePair.setStoreType( storeType );
				certificatePair.setCertificateAlias( alias );
				certificatePair.setKeyStore( keyStore );
			}
		}
		
		return certificatePair;
	
	}
	

}

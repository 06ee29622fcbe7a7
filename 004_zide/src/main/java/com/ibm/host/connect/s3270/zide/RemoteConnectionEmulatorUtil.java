/*
 * Resolves a selected workbench object to the remote-system host connection behind it, without
 * compiling against most of the RSE and z/OS bundles. A static initializer looks up each bundle
 * through the Eclipse Platform. It loads the needed classes and system-type id constants into
 * static fields by reflection. Every public lookup first resolves the selection to a host with
 * getConnection, then reads the host name, alias, user id, system type or MVS default code page
 * through reflected methods. A class whose bundle is absent stays null, and each lookup tests for
 * that before use, so results fall back to null, an empty string or a fixed default name instead
 * of failing.
 */
package com.ibm.host.connect.s3270.zide;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.osgi.framework.Bundle;

@SuppressWarnings("nls")
public class RemoteConnectionEmulatorUtil implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Class handles filled in by the load methods; each stays null when its bundle is not
	 * installed or loading throws, and every use checks for that.
	 */
	private static java.lang.Class<?> mvsFileSubSystemClass = null;
	private static java.lang.Class<?> mvsFileMappingRootClass = null;
	private static java.lang.Class<?> mvsFileSystemClass = null;
	private static java.lang.Class<?> remoteFileClass = null;

	private static java.lang.Class<?> iHostClass = null;
	private static java.lang.Class<?> hostClass = null;
	private static java.lang.Class<?> iSubSystemClass = null;
	private static java.lang.Class<?> subSystemClass = null;
	private static java.lang.Class<?> abstractResourceClass = null;
	
	private static java.lang.Class<?> iRSESystemTypeClass = null;
	private static java.lang.Class<?> zOSSystemTypeClass = null;
	private static java.lang.Class<?> zLinuxSystemTypeClass = null;

	
	/**
	 * System-type ids copied from constants on the RSE and z/OS type classes;
	 * getDefaultSessionType compares a host's type id against them, ignoring case.
	 */
	private static String systemtypeAIX = "";
	private static String systemtypeISERIES = "";
	private static String systemtypeLINUX = "";
	private static String systemtypeZSERIES = "";
	private static String systemtypeZSERIES_LINUX = "";
	private static String systemtypePOWER_LINUX = "";
	private static String systemtypeZOS_SYSTEM_TYPE = "";
	private static String systemtypeZLINUX_SYSTEM_TYPE = "";
	private static String systemtypeX86_LINUX = "";
	
	/**
	 * Each loader runs in its own try, so a missing or broken bundle only leaves its own fields
	 * unset and the later loaders still run; failures are only printed.
	 */
	static 
	{
		try 
		{
			loadMVSClientObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{
			loadZOSResourcesObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		try 
		{
			loadRSECoreObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{
			loadRSEUIObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		try 
		{
			loadZOSSystemObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{
			loadZLinuxSubsystemObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{
			loadRSESubsystemsFilesCoreObjects();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the host classes, then reads the IRSESystemType id constants through reflected static
	 * fields, which is why get is passed null. The constant reads sit in an inner try, so if one
	 * field is missing the host classes stay loaded and the ids read before it keep their values.
	 */
	public static void loadRSECoreObjects() throws Exception
	{
		Bundle rseCoreBundle = Platform.getBundle("org.eclipse.rse.core");
		
		if (rseCoreBundle != null) 
		{			
			iHostClass = rseCoreBundle.loadClass("org.eclipse.rse.core.model.IHost");
			hostClass = rseCoreBundle.loadClass("org.eclipse.rse.core.model.Host");
			
			try 
			{
				iRSESystemTypeClass = rseCoreBundle.loadClass("org.eclipse.rse.core.IRSESystemType");
				
				if (iRSESystemTypeClass != null)
				{					
					java.lang.reflect.Field systemtypeAIXField = iRSESystemTypeClass.getDeclaredField("SYSTEMTYPE_AIX_ID");
					systemtypeAIXField.setAccessible(true);
					systemtypeAIX = (String) systemtypeAIXField.get(null);
					
					java.lang.reflect.Field systemtypeISERIESField = iRSESystemTypeClass.getDeclaredField("SYSTEMTYPE_ISERIES_ID");
					systemtypeISERIESField.setAccessible(true);
					systemtypeISERIES = (String) systemtypeISERIESField.get(null);
					
					java.lang.reflect.Field systemtypeLINUXField = iRSESystemTypeClass.getDeclaredField("SYSTEMTYPE_LINUX_ID");
					systemtypeLINUXField.setAccessible(true);
					systemtypeLINUX = (String) systemtypeLINUXField.get(null);
					
					java.lang.reflect.Field systemtypeZSERIESField = iRSESystemTypeClass.getDeclaredField("SYSTEMTYPE_ZSERIES_ID");
					systemtypeZSERIESField.setAccessible(true);
					systemtypeZSERIES = (String) systemtypeZSERIESField.get(null);
					
					java.lang.reflect.Field systemtypeZSERIES_LINUXField = iRSESystemTypeClass.getDeclaredField("SYSTEMTYPE_ZSERIES_LINUX_ID");
					systemtypeZSERIES_LINUXField.setAccessible(true);
					systemtypeZSERIES_LINUX = (String) systemtypeZSERIES_LINUXField.get(null);
					
					// These system type ids are hard-coded
					systemtypePOWER_LINUX = "org.eclipse.rse.systemtype.powerlinux";
					systemtypeX86_LINUX = "org.eclipse.rse.systemtype.x86linux";
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The subsystem and resource classes are loaded through the RSE UI bundle's class loader,
	 * although their package names are in the core namespace.
	 */
	public static void loadRSEUIObjects() throws Exception
	{
		Bundle rseUiBundle = Platform.getBundle("org.eclipse.rse.ui");
		
		if (rseUiBundle != null) 
		{
			iSubSystemClass = rseUiBundle.loadClass("org.eclipse.rse.core.subsystems.ISubSystem");	
			subSystemClass = rseUiBundle.loadClass("org.eclipse.rse.core.subsystems.SubSystem");
			abstractResourceClass = rseUiBundle.loadClass("org.eclipse.rse.core.subsystems.AbstractResource");
		}	
	}
	
	/**
	 * Reads the z/OS system type id from a static field of the z/OS system type class, but only
	 * when that bundle is installed.
	 */
	public static void loadZOSSystemObjects() throws Exception
	{
		Bundle zOSSystemBundle = Platform.getBundle("com.ibm.etools.zos.system");
		
		if (zOSSystemBundle != null)
		{
			zOSSystemTypeClass = zOSSystemBundle.loadClass("com.ibm.etools.zos.system.ZOSSystemType");

			if (zOSSystemTypeClass != null)
			{
				java.lang.reflect.Field systemtypeZOSSystenTypeField = zOSSystemTypeClass.getDeclaredField("ZOS_SYSTEM_TYPE");
				systemtypeZOSSystenTypeField.setAccessible(true);
				systemtypeZOS_SYSTEM_TYPE = (String) systemtypeZOSSystenTypeField.get(null);
			}
		}	
	}
	
	public static void loadZLinuxSubsystemObjects() throws Exception
	{
		Bundle zLinuxSubsystemBundle = Platform.getBundle("com.ibm.etools.zlinux.subsystem.files");
		
		if (zLinuxSubsystemBundle != null)
		{
			zLinuxSystemTypeClass = zLinuxSubsystemBundle.loadClass("com.ibm.etools.zlinux.subsystem.files.ZLinuxSystemType");

			if (zLinuxSystemTypeClass != null)
			{
				java.lang.reflect.Field systemtypeZLinuxSystenTypeField = zLinuxSystemTypeClass.getDeclaredField("ZLINUX_SYSTEM_TYPE");
				systemtypeZLinuxSystenTypeField.setAccessible(true);
				systemtypeZLINUX_SYSTEM_TYPE = (String) systemtypeZLinuxSystenTypeField.get(null);
			}
		}	
	}
	
	public static void loadRSESubsystemsFilesCoreObjects() throws Exception
	{
		Bundle rseSubsystemsFilesCoreBundle = Platform.getBundle("org.eclipse.rse.subsystems.files.core");
		
		if (rseSubsystemsFilesCoreBundle != null)
		{
			remoteFileClass = rseSubsystemsFilesCoreBundle.loadClass("org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile");
		}	
	}
	
	/**
	 * The MVS classes loaded here and in loadZOSResourcesObjects are used only by
	 * getSystemCodePage, which needs all three loaded.
	 */
	public static void loadMVSClientObjects() throws Exception
	{
		Bundle mvsClientBundle = Platform.getBundle("com.ibm.ftt.rse.mvs.client");
		
		if (mvsClientBundle != null)
		{
			mvsFileSubSystemClass = mvsClientBundle.loadClass("com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem");
		}
	}
	
	public static void loadZOSResourcesObjects() throws Exception
	{
		Bundle zOSResourcesBundle = Platform.getBundle("com.ibm.ftt.resources.zos");
		
		if (zOSResourcesBundle != null)
		{
			mvsFileSystemClass = zOSResourcesBundle.loadClass("com.ibm.ftt.resources.zos.filesystem.impl.MVSFileSystem");
			mvsFileMappingRootClass = zOSResourcesBundle.loadClass("com.ibm.ftt.resources.zos.mapping.impl.MVSFileMappingRoot");
		}
	}

	
	/**
	 * Returns a per-host id kept in the host's rce.host.properties property set. It creates the
	 * set and the id on the first call, so later calls return the same stored value. Returns null
	 * when the selection resolves to no IHost.
	 */
	public static String getHostUniqueId (Object selectedObject)
	{
		Object hostObject = getConnection(selectedObject);
		String uniqueHostId = null;
		// Unlike the other lookups, this one tests and casts against the imported IHost type
		// directly instead of using the reflected class.
		if (hostObject instanceof IHost)
		{
			IHost conn = (IHost) hostObject;		

			// Acquire the host id property set

			IPropertySet rcePropertySet = conn
					.getPropertySet("rce.host.properties");

			// If property set does not exist, create one for the host

			if (rcePropertySet == null)
			{
				rcePropertySet = conn.createPropertySet("rce.host.properties");
			}

			// Obtain the host id property, for this host

			// Note: returns null if property does not exist

			uniqueHostId = rcePropertySet
					.getPropertyValue("rce.host.id");

			// If host id property does not exist, generate the unique host id

			if (uniqueHostId == null)
			{
				// The unique host Id is made up of the current time stamp

				// and a random number appended

				long timestamp = new java.util.Date().getTime();
				// Math.random() is below 1.0, so the product truncates to a value from 0 through
				// 99999; a time of 1000 with random 42 gives RCEHostID1000-42.
				long random = (long) (Math.random() * 100000.0);
				uniqueHostId = "RCEHostID" + timestamp	+ "-" + random;

				// Update the host properties with the newly generated host id

				rcePropertySet.addProperty("rce.host.id",uniqueHostId);
			}
		}
		return uniqueHostId;
	}

	
	
	/**
	 * Resolves a selection to its host. A host is returned as is, a subsystem or remote file is
	 * asked for getHost, and a resource is asked for its subsystem and that subsystem for its
	 * host. The branches are tried in that order and the first class match wins. getDeclaredMethod
	 * only sees methods declared on that exact class, not inherited ones. Any reflection failure
	 * is swallowed and null is returned.
	 */
	public static Object getConnection(Object selectedObject)
	{
		Object connection = null;	
		
		if (iHostClass != null && iHostClass.isInstance(selectedObject))
		{
			connection = selectedObject;
		}
		else if (iSubSystemClass != null && iSubSystemClass.isInstance(selectedObject))
		{
			try 
			{
				java.lang.reflect.Method getHost = iSubSystemClass.getDeclaredMethod("getHost");
				
				if (getHost != null)
				{
					connection = getHost.invoke(selectedObject);
				}					
			} 
			catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) 
			{

			}
		}
		else if (abstractResourceClass != null && abstractResourceClass.isInstance(selectedObject))
		{
			Object subsystem = null;
			
			try 
			{
				java.lang.reflect.Method getSubSystem = abstractResourceClass.getDeclaredMethod("getSubSystem");
				
				if (getSubSystem != null)
				{
					subsystem = getSubSystem.invoke(selectedObject);
					
					// A null subsystem or an unloaded SubSystem class leaves the result null;
					// getHost is looked up on SubSystem, not on the runtime class of the
					// subsystem.
					if (subsystem != null && subSystemClass != null)
					{
						java.lang.reflect.Method getHost = subSystemClass.getDeclaredMethod("getHost");
						
						if (getHost != null)
						{
							connection = getHost.invoke(subsystem);
						}					
					}
				}					
			} 
			catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) 
			{

			}
		}
		else if (remoteFileClass != null && remoteFileClass.isInstance(selectedObject))
		{
			try 
			{
				java.lang.reflect.Method getHost = remoteFileClass.getDeclaredMethod("getHost");
				
				if (getHost != null)
				{
					connection = getHost.invoke(selectedObject);
				}					
			} 
			catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) 
			{

			}
		}
		
		return connection;
	}

	
	
	
	/**
	 * Prefers the concrete Host class's getName and falls back to the IHost alias name when the
	 * connection is an IHost but not a Host. No host, or any failure, yields the fixed default
	 * name.
	 */
	public static String getSystemName(Object selectedObject)
	{

		String connectionName = null;
		
		Object connection = getConnection(selectedObject);
		
		if (connection != null && hostClass != null && hostClass.isInstance(connection))
		{
			try
			{
				java.lang.reflect.Method getName = hostClass.getDeclaredMethod("getName");
							
				if (getName != null)
				{
					connectionName = (String) getName.invoke(connection);
				}					
			}
			catch (Exception e)
			{	
				
			}
		
		}
		else if (connection != null && iHostClass != null && iHostClass.isInstance(connection))
		{
			try
			{
				java.lang.reflect.Method getName = iHostClass.getDeclaredMethod("getAliasName");
							
				if (getName != null)
				{
					connectionName = (String) getName.invoke(connection);
				}					
			}
			catch (Exception e)
			{	
				
			}
		}
			
		if(connectionName == null) connectionName = "your.host.name.com";

		return connectionName;
	}

	
	
	
	/**
	 * Returns the host name as configured on the IHost, with no name resolution done here. When
	 * nothing is found it uses the same default string as getSystemName.
	 */
	public static String getHostIPAddress(Object selectedObject)
	{
		String hostIPAddress = null;

		Object connection = getConnection(selectedObject);
		
		if (connection != null && iHostClass != null && iHostClass.isInstance(connection))
		{
			try
			{
				java.lang.reflect.Method getHostName = iHostClass.getDeclaredMethod("getHostName");
			
				if (getHostName != null)
				{
					hostIPAddress = (String) getHostName.invoke(connection);
				}					
			}
			catch (Exception e)
			{

				
			}
		}
		
		if(hostIPAddress == null) hostIPAddress = "your.host.name.com";

		return hostIPAddress;
	}

	
	
	
	/**
	 * Returns the host's default user id, or null when there is no host or reflection fails;
	 * unlike the name lookups, there is no fallback value.
	 */
	public static String getUserID(Object selectedObject)
	{
		String userId = null;

		Object connection = getConnection(selectedObject);
		
		if (connection != null && iHostClass != null && iHostClass.isInstance(connection))
		{
			try
			{
				java.lang.reflect.Method getDefaultUserId = iHostClass.getDeclaredMethod("getDefaultUserId");
			
				if (getDefaultUserId != null)
				{
					userId = (String) getDefaultUserId.invoke(connection);
				}				
			}
			catch (Exception e)
			{
			
			}			
		}
		return userId;
	}

	
	
	
	public static String getPassword(Object selectedObject)
	{
		String password = null;

		return password;
	}

	
	
	
	/**
	 * True when the item is an instance of any of the four classes checked. A class whose bundle
	 * failed to load is skipped, so with none loaded every item is rejected.
	 */
	public static boolean isAppropriateForHostConnect(Object selectedItem)
	{
		boolean isAppropriate = false;
		
		if ((iHostClass != null && iHostClass.isInstance(selectedItem))
				|| (subSystemClass != null && subSystemClass.isInstance(selectedItem))
				|| (abstractResourceClass != null && abstractResourceClass.isInstance(selectedItem))
				|| (remoteFileClass != null && remoteFileClass.isInstance(selectedItem)))
		{
			isAppropriate = true;
		}
		
		return isAppropriate;
	}

	
	
	
	/**
	 * Maps the host's RSE system type id to a session type constant. The id comes from
	 * IHost.getSystemType followed by IRSESystemType.getId. It is compared, ignoring case, against
	 * the loaded ids in a fixed order where the first match wins, and an unmatched id gets the
	 * initial default. Returns the empty string when the selection has no host, the type class is
	 * missing or reflection throws.
	 */
	@SuppressWarnings("restriction")
	public static String getDefaultSessionType(Object selectedObject)
	{
		String defaultSessionType = "";

		String connectionTypeId = "";
		Object iRSESystemType = null;

		Object connection = getConnection(selectedObject);

		// This is needed to set the default terminal based on the remote system type

		if (connection != null && iRSESystemTypeClass != null && iHostClass != null && iHostClass.isInstance(connection)) 
		{
			java.lang.reflect.Method getSystemType = null;
			java.lang.reflect.Method getId = null;

			try
			{
				getSystemType = iHostClass.getDeclaredMethod("getSystemType");
				
				if (getSystemType != null)
				{
					iRSESystemType = getSystemType.invoke(connection);
				}					
				
				getId = iRSESystemTypeClass.getDeclaredMethod("getId");
				
				if (getId != null)
				{
					connectionTypeId = (String) getId.invoke(iRSESystemType);
				}				

				if (connectionTypeId.equalsIgnoreCase(systemtypeISERIES))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeISERIES_SessionDefault;					
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeAIX))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeAIX_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeLINUX))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeLINUX_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeZSERIES_LINUX))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeZSERIES_LINUX_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypePOWER_LINUX))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypePOWER_LINUX_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeZSERIES))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeZSERIES_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeZOS_SYSTEM_TYPE))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeZOS_SYSTEM_TYPE_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeZLINUX_SYSTEM_TYPE))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeZLINUX_SYSTEM_TYPE_SessionDefault;
				}
				else if (connectionTypeId.equalsIgnoreCase(systemtypeX86_LINUX))
				{
					defaultSessionType = RemoteConnectionEmulatorConstants.systemtypeX86_LINUX_SessionDefault;
				}
				else
				{
					// catch all
					defaultSessionType = RemoteConnectionEmulatorConstants.initialSessionTypeDefault;
				}
			}

			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		// Both the type id and the chosen session type are traced, including the empty values left
		// when no host was found.
		RemoteConnectionEmulatorTrace.trace(RemoteConnectionEmulatorUtil.class, 1,
				" = " + connectionTypeId);

		RemoteConnectionEmulatorTrace.trace(RemoteConnectionEmulatorUtil.class, 1,
				" = " + defaultSessionType);

		return defaultSessionType;
	}


	
	/**
	 * Return the code page of the host assuming that the selected object is a
	 * z/OS system
	 */
	public static String getSystemCodePage(
			Object selectedObject) {
		String codePage = null;

		String sessionType = getDefaultSessionType(selectedObject);

		if (sessionType == null || sessionType.trim().length() == 0) {
			sessionType = "3270";
		}

		Object connection = getConnection(selectedObject);

		// The code page is reached by a chain: host, its subsystems, the first MVS file subsystem,
		// its file system, that file system's mapping root, then getDefaultHostCodePage. A null at
		// any step, or any exception, leaves codePage null.
		if (mvsFileSubSystemClass != null && mvsFileMappingRootClass != null && mvsFileSystemClass != null)
		{
			// This is needed to get the code page from the MVSMappingRoot
			
			Object[] iSubSystems = null;
			java.lang.reflect.Method getSubSystems = null;

			if (connection != null && iHostClass != null && iHostClass.isInstance(connection)) 
			{
				try 
				{
					getSubSystems = iHostClass.getDeclaredMethod("getSubSystems");

					if (getSubSystems != null)
					{
						iSubSystems = (Object[]) getSubSystems.invoke(connection);
					}
				} 
				catch (Exception e) 
				{

				}
			}

			Object mvsFileSubSystem = null;

			if (iSubSystems != null) {
				// Only the first MVS file subsystem found on the host is used.
				for (Object iSubSystem : iSubSystems) 
				{
					if (mvsFileSubSystemClass.isInstance(iSubSystem)) 
					{
						mvsFileSubSystem = iSubSystem;
						break;
					}
				}
			}

			if (mvsFileSubSystem != null) 
			{
				try 
				{
					java.lang.reflect.Method getFileSystem = mvsFileSubSystemClass.getDeclaredMethod("getFileSystem");
					
					if (getFileSystem != null)
					{
						Object mvsFileSystem = getFileSystem.invoke(mvsFileSubSystem);
						
						if (mvsFileSystem != null)
						{
							java.lang.reflect.Method getMappingRoot = mvsFileSystemClass.getDeclaredMethod("getMappingRoot");
							
							if (getMappingRoot != null)
							{
								Object mvsFileMappingRoot = getMappingRoot.invoke(mvsFileSystem);
								
								if (mvsFileMappingRoot != null)
								{
									java.lang.reflect.Method getDefaultHostCodePage = mvsFileMappingRootClass.getDeclaredMethod("getDefaultHostCodePage");
									
									if (getDefaultHostCodePage != null)
									{
										codePage = (String) getDefaultHostCodePage.invoke(mvsFileMappingRoot);
									}
								}
							}
						}
					}
				} 
				catch (Exception e) 
				{

				}
			}
		}
		
		// The result is traced before returning, null included.
		RemoteConnectionEmulatorTrace.trace(RemoteConnectionEmulatorUtil.class, 1,
			" = " + codePage);

		return codePage;
	}

}

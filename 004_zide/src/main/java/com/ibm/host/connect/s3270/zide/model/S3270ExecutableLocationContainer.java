/*
 * Holds one shared location of the s3270 headless executable for the plugin. The getter resolves
 * the path through S3270ZIDEUtility only while the field is still null, and the setter can replace
 * it at any time. The single instance lives in a nested holder class, so it is created the first
 * time getInstance is called.
 */
package com.ibm.host.connect.s3270.zide.model;

import com.ibm.host.connect.s3270.zide.S3270ZIDEUtility;

import java.io.IOException;
import java.io.Serializable;
import java.net.URISyntaxException;

/**
 * Singleton container for s3270 headless executable location
 * 
 * 
 */
public class S3270ExecutableLocationContainer implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected String s3270HeadlessExecutableLocation = null;
	
	/**
	 * Initialization-on-demand holder.
	 */
	private static class S3270ExecutableLocationContainerInstanceHolder
	{
		/**
		 * The JVM initialises this field once, when the holder class is first loaded by
		 * getInstance.
		 */
		private static final S3270ExecutableLocationContainer INSTANCE = new S3270ExecutableLocationContainer();
	}
	
	/**
 	 * Private constructor for the singleton.
	 */
	private S3270ExecutableLocationContainer() {		
	}
	
	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static S3270ExecutableLocationContainer getInstance()
	{
		return S3270ExecutableLocationContainerInstanceHolder.INSTANCE;
	}
	
	/**
	 * @return the s3270HeadlessExecutableLocation
	 */
	public String getS3270HeadlessExecutableLocation() {
		// If the lookup throws, the trace is printed and null is returned; the field stays null,
		// so the next call tries again.
		if (s3270HeadlessExecutableLocation == null) {
			try {
				s3270HeadlessExecutableLocation = S3270ZIDEUtility.getS3270HeadlessExecutableLocation();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}		
			
		}
		return s3270HeadlessExecutableLocation;
	}
	
	/**
	 * @param s3270HeadlessExecutableLocation the s3270HeadlessExecutableLocation to set
	 */
	public void setS3270HeadlessExecutableLocation(String s3270HeadlessExecutableLocation) {
		// Passing null here makes the next getter call resolve the location again.
		this.s3270HeadlessExecutableLocation = s3270HeadlessExecutableLocation;
	}
	
	
	
	

}

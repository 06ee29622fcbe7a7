package com.ibm.host.connect.s3270.jetty;

import org.eclipse.core.runtime.Plugin;

/**
 * Activator wrapper for eclipse
 * 
 *
 */
public class Activator extends Plugin {

}

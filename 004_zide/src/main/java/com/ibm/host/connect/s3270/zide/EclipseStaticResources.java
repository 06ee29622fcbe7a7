/*
 * Jetty Resource that serves static content packaged inside an Eclipse plug-in bundle, addressed
 * by a relative path instead of a filesystem location. Only newInputStream consults the bundle.
 * The other queries give fixed answers (exists, readable, not a directory, constant timestamp), so
 * a missing file shows up only when its stream is opened. resolve joins paths to create child
 * resources.
 */
package com.ibm.host.connect.s3270.zide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.time.Instant;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.util.resource.Resource;
import org.osgi.framework.Bundle;

public class EclipseStaticResources extends Resource {

	String path;
	
	public EclipseStaticResources(String path) {
		this.path = path;
	}

	@Override
	public String getFileName() {
		return new File(path).getName();
	}
	
	@Override
	public String getName() {
		return new File(path).getName();
	}
	
	@Override
	public Path getPath() {
		return null;
	}

	@Override
	public URI getURI() {
		return null;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public boolean isReadable() {
		return true;
	}

	@Override
	public Resource resolve(String path) {
		// File(parent, child) joins with the platform separator, e.g. "web" and "app.js" give
		// "web/app.js" on Linux and "web\app.js" on Windows.
		File file = new File(this.path,path);
		return new EclipseStaticResources(file.getPath());
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public boolean isAlias() {
		return false;
	}

	@Override
	public Instant lastModified() {
		// The same instant, one second after the epoch, for every resource.
		return Instant.ofEpochMilli(1000);
	}

	@Override
	public InputStream newInputStream() throws IOException {

		// The path is first looked up as given inside the bundle; if absent, it is retried under
		// "bin/".
		Bundle bundle = Platform.getBundle("com.ibm.host.connect.s3270.rceapp");
		org.eclipse.core.runtime.Path path = new org.eclipse.core.runtime.Path(this.path);
		URL fileURL = FileLocator.find(bundle, path);

		if ( fileURL == null ) {
			// For example, a missing "web/index.html" is retried as "bin/web/index.html".
			path = new org.eclipse.core.runtime.Path("bin/"+path.toString());
			fileURL = FileLocator.find(bundle, path);
		}

		if ( fileURL == null ) {
			throw new IOException("Resource not found: " + this.path);
		}

		// The caller owns and must close the returned stream.
		return fileURL.openStream();
	}
}

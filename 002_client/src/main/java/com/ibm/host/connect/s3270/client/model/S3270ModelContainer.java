/*
 * Empty serializable class with only a no-arg constructor; it holds no state.
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

public class S3270ModelContainer implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public S3270ModelContainer() {
	}

}

package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

/**
 * A host code page choice: its description and its number, as s3270 takes it.
 */
public class CodePageProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String codePageName;
	protected String codePageNumber;

	public CodePageProperty(String codePageName, String codePageNumber) {
		this.codePageName = codePageName;
		this.codePageNumber = codePageNumber;
	}
}

package com.ibm.host.connect.s3270.wrapper;

import java.io.Serializable;

public class ClientWrapperConstants implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String SEGMENT_ID_PREFIX = "segment"; // prefix used to
																// create segment
																// id values
	public static final String EMPTY_CHARACTER = "\\u0000";
	public static final String UNICODE_SPACE = "\\u0020";

}

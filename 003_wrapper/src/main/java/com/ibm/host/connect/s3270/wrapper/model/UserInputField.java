package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

/**
 * The value a user typed into one input field of the host screen.
 */
public class UserInputField implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String fieldValue;
}

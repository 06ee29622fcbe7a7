package com.ibm.host.connect.s3270.client.actions;

import java.io.Serializable;

/**
 * One action of a model's actions group, as read from its JSON: its id, and the class that
 * carries it out in the bundle of its component.
 */
public class ModelAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String componentId;
	private String actionClass;

	public String getId() {
		return id;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getActionClass() {
		return actionClass;
	}
}

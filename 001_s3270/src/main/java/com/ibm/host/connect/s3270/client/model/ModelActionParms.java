package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The Class ModelActionParms.
 * 
 * The ModelActionParms class stores data needed to
 * process a request or to invoke an action. It encapsulates
 * the HTTP client request map and the actions group name so that
 * they can be sent to the interfaces that will use these actions
 * to process a request or invoke an action described in the action
 * group.
 */
public class ModelActionParms implements Serializable{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The request map. */
	protected Map<String, String[]> requestMap;

	/** The actions group. */
	protected String actionsGroup;

	/**
	 * Instantiates a new model action parms.
	 */
	public ModelActionParms() {

	}

	/**
	 * Instantiates a new model action parms.
	 *
	 * @param requestMap the request map
	 * @param actionsGroup the actions group
	 */
	public ModelActionParms(Map<String, String[]> requestMap, String actionsGroup) {
		this.requestMap = requestMap;
		this.actionsGroup = actionsGroup;
	}

	/**
	 * Gets the request map.
	 *
	 * @return the request map
	 */
	public Map<String, String[]> getRequestMap() {
		return requestMap;
	}

	/**
	 * Sets the request map.
	 *
	 * @param requestMap the request map
	 */
	public void setRequestMap(Map<String, String[]> requestMap) {
		this.requestMap = requestMap;
	}

	/**
	 * Gets the actions group.
	 *
	 * @return the actions group
	 */
	public String getActionsGroup() {
		return actionsGroup;
	}

	/**
	 * Sets the actions group.
	 *
	 * @param actionsGroup the actions group
	 */
	public void setActionsGroup(String actionsGroup) {
		this.actionsGroup = actionsGroup;
	}

	/**
	 * Gets the specified parameter value.
	 *
	 * @param parameterName the parameter name
	 * @return the parameter value
	 */
	public String getParameterValue(String parameterName) {
		String parameterValue = null;
		String value[] = null;

		if (this.requestMap != null) {
			value = this.requestMap.get(parameterName);
			if (value != null) {
				parameterValue = value[0];
			}
		}
		return parameterValue;
	}

	/**
	 * Gets the specified parameter value as an array of values.
	 *
	 * @param parameterName the parameter name
	 * @return the array of values for the parameter 
	 */
	public String[] getAllParameterValues(String parameterName) {
		String parameterValues[] = null;
		if ((this.requestMap != null) && (parameterName != null) ) {
			String parameterNameKey = parameterName + "[]";
			parameterValues = this.requestMap.get(parameterNameKey);
		}
		return parameterValues;
	}
}

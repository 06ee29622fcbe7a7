/*
 * Pairs a request parameter map, in which each name maps to an array of values, with an actions
 * group name, and reads values out of that map. getParameterValue returns the first value stored
 * under the plain name. getAllParameterValues returns the whole array stored under the name plus a
 * "[]" suffix, so a multi-valued parameter "ids" is looked up as "ids[]".
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;
import java.util.Map;

/*
 * An object to hold the request parameters and actions group for model actions.
 */
public class ModelActionParms implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Map<String, String[]> requestMap = null;

	protected String actionsGroup = null;
	
	public ModelActionParms() {
	}

	public ModelActionParms(Map<String, String[]> requestMap,
			String actionsGroup) {
		this.requestMap = requestMap;
		this.actionsGroup = actionsGroup;
	}

	public Map<String, String[]> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<String, String[]> requestMap) {
		this.requestMap = requestMap;
	}

	public String getActionsGroup() {
		return actionsGroup;
	}

	public void setActionsGroup(String actionsGroup) {
		this.actionsGroup = actionsGroup;
	}

	public String getParameterValue(String parameterName) {

		String parameterValue = null;

		if (this.requestMap != null) {
			String[] values = this.requestMap.get(parameterName);

			if (values != null) {
				// Only the first element is used, so every array stored under a plain name must
				// hold at least one value.
				parameterValue = values[0];
			}
		}

		return parameterValue;
	}

	public String[] getAllParameterValues(String parameterName) {

		String[] parameterValues = null;

		if (this.requestMap != null && parameterName != null) {

			// Multi-valued parameters are keyed with a trailing "[]".
			String parameterNameKey = parameterName + "[]";

			// A name stored without the suffix is not found here, so this returns null for it even
			// when getParameterValue finds a value.
			parameterValues = this.requestMap.get(parameterNameKey);
		}

		return parameterValues;
	}

}

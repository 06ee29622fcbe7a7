/*
 * Stand-in for Remote System Explorer's model (not served on Maven Central): a named set of
 * string properties of a host connection.
 */
package org.eclipse.rse.core.model;

public interface IPropertySet {

	String getPropertyValue(String key);

	void addProperty(String key, String value);
}

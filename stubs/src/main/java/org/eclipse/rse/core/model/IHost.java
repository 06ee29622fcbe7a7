/*
 * Stand-in for Remote System Explorer's model (not served on Maven Central): a host connection
 * with its property sets.
 */
package org.eclipse.rse.core.model;

public interface IHost {

	IPropertySet getPropertySet(String name);

	IPropertySet createPropertySet(String name);
}

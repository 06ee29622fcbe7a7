package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

/**
 * 
 * The model for the terminal screen field attributes.
 *
 */
public class FieldAttribute implements Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable. Change it only when the serialized form
	 * changes incompatibly.
	 */
	private static final long  serialVersionUID              = 1L;

	/**
	 * These values join intensity and protection with a comma, e.g. "intensified,protected". They
	 * differ from the space-joined values in IntensityAttribute and from the single values in
	 * ProtectedAttribute.
	 */
	public static final String normalProtected               = "normal,protected";

	public static final String normalUnprotected             = "normal,unprotected";

	public static final String intensifiedProtected          = "intensified,protected";

	public static final String intensifiedUnprotected        = "intensified,unprotected";

	/**
	 * These are single tokens. IntensityAttribute combines them with a space instead, e.g.
	 * "non-display not-light-pen".
	 */
	public static final String nonDisplay                    = "non-display";

	public static final String notLightPen                   = "not-light-pen";

	/**
	 * Each field holds a string token, normally one of the constants of the matching attribute
	 * class. Nothing here checks the value, so any string or null is kept as given.
	 */
	protected String           protectedAttribute;

	protected String           numericAttribute;

	protected String           intensityAttribute;

	protected String           modifiedAttribute;

	protected String           highlightingAttribute;

	protected String           foregroundColorAttribute;

	protected String           backgroundColorAttribute;

	protected String           characterSetAttribute;

	protected String           inputControlAttribute;

	/**
	 * 
	 * Instantiate a new FieldAttribute with the following initial values: unprotected, alphanumeric,
	 * normal and light-pen, unmodified, default-highlighting, no foreground color, no background color,
	 * default character set and enabled input control.
	 */
	public FieldAttribute() {
		// Each default comes from the constants class of the same name. The character set
		// "default" is a literal because no constants class exists for it.
		protectedAttribute = ProtectedAttribute.unprotectedField;
		numericAttribute = NumericAttribute.alphanumericField;
		intensityAttribute = IntensityAttribute.normalLightPen;
		modifiedAttribute = ModifiedAttribute.unmodifiedField;
		highlightingAttribute = HighlightingAttribute.defaultHighlighting;
		// A null color means none was set, so callers of the color getters must allow for null.
		foregroundColorAttribute = null;
		backgroundColorAttribute = null;
		characterSetAttribute = "default";
		inputControlAttribute = InputControlAttribute.inputControlEnabled;
	}

	/**
	 * 
	 * Instantiate a new FieldAttribute with initial values for the field attributes.
	 * 
	 * @param protectedAttribute
	 *            the field protected attribute
	 * @param numericAttribute
	 *            the field numeric attribute
	 * @param intensityAttribute
	 *            the field intensity attribute
	 * @param modifiedAttribute
	 *            the field modified attribute
	 * @param highlightingAttribute
	 *            the field highlighting attribute
	 * @param foregroundColorAttribute
	 *            the field foreground color attribute
	 * @param backgroundColorAttribute
	 *            the field background color attribute
	 * @param characterSetAttribute
	 *            the field character set attribute
	 * @param inputControlAttribute
	 *            the field input control attribute
	 */
	public FieldAttribute(String protectedAttribute, String numericAttribute, String intensityAttribute,
			String modifiedAttribute, String highlightingAttribute, String foregroundColorAttribute, String backgroundColorAttribute,
			String characterSetAttribute, String inputControlAttribute) {
		// Values are stored exactly as passed, with no check against the constants classes. Nulls
		// are accepted.
		super();
		this.protectedAttribute = protectedAttribute;
		this.numericAttribute = numericAttribute;
		this.intensityAttribute = intensityAttribute;
		this.modifiedAttribute = modifiedAttribute;
		this.highlightingAttribute = highlightingAttribute;
		this.foregroundColorAttribute = foregroundColorAttribute;
		this.backgroundColorAttribute = backgroundColorAttribute;
		this.characterSetAttribute = characterSetAttribute;
		this.inputControlAttribute = inputControlAttribute;
	}

	/**
	 * Instantiates a new FieldAttribute as a copy of an existing FieldAttribute object.
	 * 
	 * @param fieldAttribute
	 *            an existing FieldAttribute object
	 */
	public FieldAttribute(FieldAttribute fieldAttribute) {
		super();
		// The copy reads through the getters, so a subclass that overrides a getter changes what
		// gets copied. Every field is an immutable String, so setters on the copy never affect the
		// source and the reverse also holds. A null argument throws NullPointerException.
		this.protectedAttribute = fieldAttribute.getProtectedAttribute();
		this.numericAttribute = fieldAttribute.getNumericAttribute();
		this.intensityAttribute = fieldAttribute.getIntensityAttribute();
		this.modifiedAttribute = fieldAttribute.getModifiedAttribute();
		this.highlightingAttribute = fieldAttribute.getHighlightingAttribute();
		this.foregroundColorAttribute = fieldAttribute.getForegroundColorAttribute();
		this.backgroundColorAttribute = fieldAttribute.getBackgroundColorAttribute();
		this.characterSetAttribute = fieldAttribute.getCharacterSetAttribute();
		this.inputControlAttribute = fieldAttribute.getInputControlAttribute();
	}

	/**
	 * Gets the field protected attribute value.
	 * 
	 * @return the field protected attribute value
	 */
	public String getProtectedAttribute() {
		return protectedAttribute;
	}

	/**
	 * Sets the field protected attribute value.
	 * 
	 * @param protectedAttribute
	 *            the new field protected attribute value
	 */
	public void setProtectedAttribute(String protectedAttribute) {
		// Like every setter in this class, this accepts any value, including null and strings
		// outside the constants class.
		this.protectedAttribute = protectedAttribute;
	}

	/**
	 * Gets the field numeric attribute value.
	 * 
	 * @return the field numeric attribute value
	 */
	public String getNumericAttribute() {
		return numericAttribute;
	}

	/**
	 * Sets the field numeric attribute value.
	 * 
	 * @param numericAttribute
	 *            the new field numeric attribute value
	 */
	public void setNumericAttribute(String numericAttribute) {
		this.numericAttribute = numericAttribute;
	}

	/**
	 * Gets the field intensity attribute value.
	 * 
	 * @return the field intensity attribute value
	 */
	public String getIntensityAttribute() {
		return intensityAttribute;
	}

	/**
	 * Sets the field intensity attribute value.
	 * 
	 * @param intensityAttribute
	 *            the new field intensity attribute value
	 */
	public void setIntensityAttribute(String intensityAttribute) {
		this.intensityAttribute = intensityAttribute;
	}

	/**
	 * Gets the field modified attribute value.
	 * 
	 * @return the field modified attribute value
	 */
	public String getModifiedAttribute() {
		return modifiedAttribute;
	}

	/**
	 * Sets the field modified attribute value.
	 * 
	 * @param modifiedAttribute
	 *            the new field modified attribute value
	 */
	public void setModifiedAttribute(String modifiedAttribute) {
		this.modifiedAttribute = modifiedAttribute;
	}

	/**
	 * Gets the field highlighting attribute value.
	 * 
	 * @return the field highlighting attribute value
	 */
	public String getHighlightingAttribute() {
		return highlightingAttribute;
	}

	/**
	 * Sets the field highlighting attribute value.
	 * 
	 * @param highlightingAttribute
	 *            the new field highlighting attribute value
	 */
	public void setHighlightingAttribute(String highlightingAttribute) {
		this.highlightingAttribute = highlightingAttribute;
	}

	/**
	 * Gets the field foreground color value.
	 * 
	 * @return the field foreground color value
	 */
	public String getForegroundColorAttribute() {
		return foregroundColorAttribute;
	}

	/**
	 * Sets the field foreground color value.
	 * 
	 * @param foregroundColorAttribute
	 *            the new field foreground color value
	 */
	public void setForegroundColorAttribute(String foregroundColorAttribute) {
		this.foregroundColorAttribute = foregroundColorAttribute;
	}

	/**
	 * Gets the field background color value.
	 * 
	 * @return the field background color value
	 */
	public String getBackgroundColorAttribute() {
		return backgroundColorAttribute;
	}

	/**
	 * Sets the field background color value.
	 * 
	 * @param backgroundColorAttribute
	 *            the new field background color value
	 */
	public void setBackgroundColorAttribute(String backgroundColorAttribute) {
		this.backgroundColorAttribute = backgroundColorAttribute;
	}

	/**
	 * Gets the field character set value.
	 * 
	 * @return the field character set value
	 */
	public String getCharacterSetAttribute() {
		return characterSetAttribute;
	}

	/**
	 * Sets the field character set value.
	 * 
	 * @param characterSetAttribute
	 *            the new field character set value
	 */
	public void setCharacterSetAttribute(String characterSetAttribute) {
		this.characterSetAttribute = characterSetAttribute;
	}

	/**
	 * Gets the field input control value.
	 * 
	 * @return the field input control value
	 */
	public String getInputControlAttribute() {
		return inputControlAttribute;
	}

	/**
	 * Sets the field input control value.
	 * 
	 * @param inputControlAttribute
	 *            the new field input control value
	 */
	public void setInputControlAttribute(String inputControlAttribute) {
		this.inputControlAttribute = inputControlAttribute;
	}
}

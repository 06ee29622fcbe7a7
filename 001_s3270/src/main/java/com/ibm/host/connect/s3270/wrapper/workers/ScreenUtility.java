package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.wrapper.model.ColorAttribute;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponseStatus;
import com.ibm.host.connect.s3270.wrapper.model.FieldAttribute;
import com.ibm.host.connect.s3270.wrapper.model.ScreenFieldSegment;
import com.ibm.host.connect.s3270.wrapper.model.ScreenRow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * screen utility methods
 *
 */
public class ScreenUtility {

	/**
	 * convert hex string to byte array
	 * @param hexString - hex string
	 * @return byte array
	 */
	public static byte[] hexStringToByteArray(String hexString) {
		byte[] data = null;
		if (hexString != null) {
			int len = hexString.length();
			data = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
			}
			return data;
		}
		
		return data;
	}

	/**
	 * convert character to printable unicode representation of character
	 * @param ch - character to convert
	 * @return printable unicode string of character
	 */
	public static String convertCharToPrintableUnicode(char ch) {
		
		String printableString = "";
		String hexString = Integer.toHexString(ch);
		    
		if ( ch < 0X0010)
		{
			printableString = "\\u000" + hexString;
		}
		else if ( ch < 0X0100)
		{
			printableString = "\\u00" + hexString;
		}
		else if ( ch < 0X1000)
		{
			printableString = "\\u0" + hexString;
		}
		else
		{
			printableString = "\\u" + hexString;
		}
		    
		return printableString;

	}
	
	/**
	 * convert string to unicode representation of string
	 * @param str - string
	 * @return printable unicode string
	 */
	public static String convertStringToPrintableUnicode(String str) {
		
		String printableString = null;
		
		if (str != null && str.length() > 0) {
		
			char[] charArray = str.toCharArray();
			StringBuffer unicodeStringBuffer = new StringBuffer();

		    // convert string to unicode
		    for (char currentChar: charArray) {
				unicodeStringBuffer.append(convertCharToPrintableUnicode(currentChar));
			}
	
			printableString = unicodeStringBuffer.toString();
		}

		return printableString;
	}
	
	/**
	 * pad string on the right with spaces
	 * @param stringToPad - base string to pad
	 * @param desiredStringLength - desired length of string
	 * @return padded string
	 */
	public static String padRight(String stringToPad, int desiredStringLength) {
		return String.format("%-" + desiredStringLength + "s", stringToPad);
	}
	
	/**
	 * pad string on the left with spaces
	 * @param stringToPad - base string to pad
	 * @param desiredStringLength - desired length of string
	 * @return padded string
	 */
	public static String padLeft(String stringToPad, int desiredStringLength) {
		return String.format("%" + desiredStringLength + "s", stringToPad);
	}
	
	/**
	 * assign basic attribute to a field attribute
	 * @param code - basic attribute code
	 * @param field attribute
	 */
	public static void assignBasicAttribute(String code, FieldAttribute fieldAttribute) {
		
		int protectedBitNumber = 6;
		int numericBitNumber = 5;
		int highIntensityBitNumber = 4;
		int lowIntensityBitNumber = 3;
		int modifiedBitNumber = 1;
		
		int protectedBitPosition = protectedBitNumber - 1;
		int numericBitPosition = numericBitNumber - 1;
		int highIntensityBitPosition = highIntensityBitNumber - 1;
		int lowIntensityBitPosition = lowIntensityBitNumber - 1;
		int modifiedBitPosition = modifiedBitNumber - 1;
		
		Boolean protectedBit;
		Boolean numericBit;
		Boolean highIntensityBit;
		Boolean lowIntensityBit;
		Boolean modifiedBit;
		
		if (code != null && !code.isEmpty()) {
			
			// convert the hex code to integer
			int byteValue = Integer.valueOf(code, 16);
			
		    // extract the protection bits
			protectedBit = (byteValue & (1 << protectedBitPosition)) != 0;
			numericBit = (byteValue & (1 << numericBitPosition)) != 0;
			highIntensityBit = (byteValue & (1 << highIntensityBitPosition)) != 0;
			lowIntensityBit = (byteValue & (1 << lowIntensityBitPosition)) != 0;
			modifiedBit = (byteValue & (1 << modifiedBitPosition)) != 0;

			if (protectedBit) {
				fieldAttribute.setProtectedAttribute("protected");
			}

			if (numericBit) {
				fieldAttribute.setNumericAttribute("numeric");
			}

			if (!highIntensityBit && !lowIntensityBit) {
				fieldAttribute.setIntensityAttribute("normal not-light-pen");
			}
			if (!highIntensityBit && lowIntensityBit) {
				fieldAttribute.setIntensityAttribute("normal light-pen");
			}
			if (highIntensityBit && !lowIntensityBit) {
				fieldAttribute.setIntensityAttribute("intensified light-pen");
			}
			if (highIntensityBit && lowIntensityBit) {
				fieldAttribute.setIntensityAttribute("non-display not-light-pen");
			}
			
			if (modifiedBit) {
				fieldAttribute.setModifiedAttribute("modified");
			}
		}

	}

	/**
	 * assign highlighting to a field attribute
	 * @param code - highlighting code
	 * @param field attribute
	 */
	public static void assignHighlighting(String code, FieldAttribute fieldAttribute) {
		
		switch (code) {

			case "00":
				fieldAttribute.setHighlightingAttribute("default-highlighting");
				break;
			case "f0":
				fieldAttribute.setHighlightingAttribute("normal-highlighting");
				break;
			case "f1":
				fieldAttribute.setHighlightingAttribute("blink");
				break;
			case "f2":
				fieldAttribute.setHighlightingAttribute("reverse");
				break;
			case "f4":
				fieldAttribute.setHighlightingAttribute("underscore");
				break;
			case "f8":
				fieldAttribute.setHighlightingAttribute("intensify");
				break;

		}			

	}

	/**
	 * assign foreground color to a field attribute
	 * @param code - foreground color code
	 * @param field attribute
	 */
	public static void assignForegroundColor(String code, FieldAttribute fieldAttribute) {
		
		String color = ColorAttribute.colors.get(code);
		if (color != null) {
			fieldAttribute.setForegroundColorAttribute(color);
		}
	}

	/**
	 * assign background color to a field attribute
	 * @param code - background color code
	 * @param field attribute
	 */
	public static void assignBackgroundColor(String code, FieldAttribute fieldAttribute) {
		
		String color = ColorAttribute.colors.get(code);
		if (color != null) {
			fieldAttribute.setBackgroundColorAttribute(color);
		}
	}
	
	/**
	 * assign character set to a field attribute
	 * @param code - code for character set type 
	 * @param field attribute
	 */
	public static void assignCharacterSet(String code, FieldAttribute fieldAttribute) {
		
		switch (code) {

			case "00":
				fieldAttribute.setCharacterSetAttribute("default");
				break;
			case "f1":
				fieldAttribute.setCharacterSetAttribute("APL");
				break;
			case "f2":
				fieldAttribute.setCharacterSetAttribute("xterm");
				break;
			case "f8":
				fieldAttribute.setCharacterSetAttribute("DBCS");
				break;

		}	

	}

	/**
	 * assign field input control to a field attribute
	 * @param code - input field code
	 * @param fieldAttribute - field attribute
	 */
	public static void assignInputControl(String code, FieldAttribute fieldAttribute) {
		
		switch (code) {

			case "00":
				fieldAttribute.setInputControlAttribute("disabled");
				break;
			case "01":
				fieldAttribute.setInputControlAttribute("enabled");
				break;

		}	
	}
	
	/**
	 * assign field attributes to a field attribute
	 * @param fieldAttribute - field attribute
	 * @param nameValuePairs - name value pairs
	 */
	public static void assignFieldAttributes(FieldAttribute fieldAttribute, String nameValuePairs) {
		
		String[] attributePairs = nameValuePairs.split(",");
		   
		String attributePair;
		String[] splitPair;
		String attributeType;
		String attributeValue;
		for (int i=0; i<attributePairs.length; i++) {
			
			attributePair = attributePairs[i];
			splitPair = attributePair.split("=");
			
			attributeType = splitPair[0];
			attributeValue = splitPair[1];
			
			switch (attributeType) {

			case "c0":
				assignBasicAttribute(attributeValue, fieldAttribute);
				break;
				
			case "41":
				assignHighlighting(attributeValue, fieldAttribute);
				break;
				
			case "42":
				assignForegroundColor(attributeValue, fieldAttribute);
				break;

			case "43":
				assignCharacterSet(attributeValue, fieldAttribute);
				break;

			case "45":
				assignBackgroundColor(attributeValue, fieldAttribute);
				break;
								
			case "fe":
				assignInputControl(attributeValue, fieldAttribute);
				break;

			}
		}
		   
	}
	
	/**
	 * build formatted screen
	 * @param screenData - default screen data
	 * @param screenRows - formatted screen rows
	 * @param fieldsMap - map of field segments identifiers
	 * @param fieldSegmentsMap - fields map 
	 */
	public static void buildFormattedTerminalScreen(String[] screenData, ArrayList<ScreenRow> screenRows, HashMap<String, ArrayList<String>> fieldsMap, HashMap<String, ScreenFieldSegment> fieldSegmentsMap) {

		if (screenRows == null || fieldsMap == null || fieldSegmentsMap == null) {
			return;
		}

		Scanner scanner;
		String currentLine;
		String currentToken;
		String segmentToken;
		String currentFieldCharacter;
		ScreenRow currentRow = null;
		ArrayList<ScreenFieldSegment> rowFieldSegments = null;
		ArrayList<ScreenFieldSegment> wrappedFieldSegments = null;
		ArrayList<String> fieldSegmentsList = null;
		ArrayList<String> fieldSegmentContent = null;
		ScreenFieldSegment currentFieldSegment = null;
		ScreenFieldSegment firstWrappedFieldSegment = null;
		ScreenFieldSegment attributeByteFieldSegment = null;
		ArrayList<String> attributeByteFieldSegmentContent = null;
		int firstFieldRowIndex = 0;
		int firstFieldRowSegmentNumber = 0;
		boolean fieldMarker = true;
		boolean firstSegment = false;
		String fieldId = null;
		int rowIndex = 0;
		int columnIndex = 0;
		int fieldNumber = 0;
		int rowSegmentNumber = 0;
		int fieldSegmentNumber = 0;
		int currentRowIndex = 0;
		FieldAttribute fieldAttribute = null;
		FieldAttribute currentSegmentAttribute = null;

	    // iterate over array and process tokens
		rowIndex = 0;
	    for (currentRowIndex = 0; currentRowIndex < screenData.length; currentRowIndex++) {

	        currentLine = screenData[currentRowIndex];

	        
	        // process each token in the current string
	        scanner = new Scanner(currentLine);
	        scanner.useDelimiter("[()\\s]");
	        
	        while(scanner.hasNext()) {
	        	currentToken = scanner.next();
	        	
	        	switch (currentToken) {
	        		
	        		case "data:":
	        			
	        			// new row
	        			rowIndex++;
	        			columnIndex = 0;
	        			rowSegmentNumber = 0;
	        			currentFieldSegment = null;
	        			rowFieldSegments = new ArrayList<ScreenFieldSegment>();
	        			currentRow = new ScreenRow(rowFieldSegments);
	        			screenRows.add(currentRow);
						continue;
								
	        		case "SA":
	        		case "SF":
	        			
	        			// new field or field attribute
	        			segmentToken = currentToken;
	        			
	        			// create default field attribute
	        			if (currentToken.equals("SF") || fieldAttribute == null) {
		        			fieldAttribute = new FieldAttribute();
	        			}
	        			
	        			// populate attribute with default attribute values
	        			currentToken = scanner.next();
	        			
        				assignFieldAttributes(fieldAttribute, currentToken);  
        				        				
	        			// reset current segment
		        		currentFieldSegment = null;
	        			
	        			// check on type attribute
	        			if (segmentToken.equals("SF")) {

		        			fieldNumber++;
	        				rowSegmentNumber++;

			        		// check for first field on screen
			        		if (firstFieldRowIndex == 0 && firstFieldRowSegmentNumber == 0) {
			        			firstFieldRowIndex = rowIndex;
			        			firstFieldRowSegmentNumber = rowSegmentNumber;
			        		}
	        				
	        				
		        			// increment column number
		        			columnIndex++;
		        			
		        			// set segment number
		        			fieldSegmentNumber = 1;
		        			
		        			// create field
			        		fieldId = "segment-" + fieldNumber;
			        		
							fieldSegmentsList = new ArrayList<String>();
							String segmentId =  fieldId + "-" + fieldSegmentNumber;
							fieldSegmentsList.add(segmentId);
							fieldsMap.put(fieldId, fieldSegmentsList);
			        			        			        		

			        		// create segment characters as list of string
			        		fieldMarker = true;
			        		firstSegment = false;

							// add null character
		        			attributeByteFieldSegmentContent = new ArrayList<String>();
		        			currentFieldCharacter = "\\u0000";
		        			attributeByteFieldSegmentContent.add(currentFieldCharacter);

		        			// create associated current segment attribute and a default attribute for the attribute byte segment
		        			FieldAttribute fieldFirstAttribute = new FieldAttribute(fieldAttribute);
		        			fieldFirstAttribute.setProtectedAttribute("protected");
		    				fieldFirstAttribute.setHighlightingAttribute("default-highlighting");
		        			
		        			// add the attribute byte segment
		        			attributeByteFieldSegment = new ScreenFieldSegment(fieldId, attributeByteFieldSegmentContent, fieldFirstAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
		        			rowFieldSegments.add(attributeByteFieldSegment);
		        			fieldSegmentsMap.put(segmentId, attributeByteFieldSegment);
	        			}
	        			break;
	        			
	        		default:

	        			// check for field start
	        			if (currentToken != null && !currentToken.isEmpty()) {
	        				
	                		// increment column number
	                		columnIndex++;
	        				
            				if (currentFieldSegment == null) { 
	        			
            					// new segment
	        					fieldMarker = false;

	        					fieldSegmentNumber++;
	        					rowSegmentNumber++;

	        					// check if first segment
	        					if ( (attributeByteFieldSegment != null && fieldSegmentNumber == 2) || (attributeByteFieldSegment == null && firstWrappedFieldSegment == null)) {

		        					firstSegment = true;
	        					}
	        					else {
	        						firstSegment = false;
	        					}

	        					// check for first field on screen
		        				if (fieldId == null) {
		        					fieldId = "segment-1";
		        				}
	        				
								String segmentId =  fieldId + "-" + fieldSegmentNumber;
								
								if (fieldSegmentsList != null) {
									fieldSegmentsList.add(segmentId);
								}
								
	        					// create a default text field
	        					// create segment characters as list of string
	        					fieldSegmentContent = new ArrayList<String>();
	        				
	        					// create associated current segment attribute
	        					if (fieldAttribute == null) {
		        					fieldAttribute = new FieldAttribute();
		        					fieldAttribute.setProtectedAttribute("protected");
	        					}
	        					
	        					// create new object based on current segment attribute
	        					currentSegmentAttribute = new FieldAttribute(fieldAttribute);

	        					currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent, currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
	        					rowFieldSegments.add(currentFieldSegment);
    							fieldSegmentsMap.put(segmentId, currentFieldSegment);
        						
    							// record first wrapped field segment
	        					if (attributeByteFieldSegment == null && firstWrappedFieldSegment == null) {
	        						firstWrappedFieldSegment = currentFieldSegment;
	        					}
	        					
	        					// check for wrapped segments
	        					if (fieldNumber == 0) {
	        						if (wrappedFieldSegments == null) {
	        							wrappedFieldSegments = new ArrayList<ScreenFieldSegment>();
	        						}
	        						wrappedFieldSegments.add(currentFieldSegment);
	        					}
	        				}
	        				
	                		// escape dash
	                		currentFieldCharacter = currentToken;
	                		if (!currentToken.equals("-")) {
	                			currentFieldCharacter = "\\u" + currentToken;
	                		}
	        				
	        				// populate fields
	                		fieldSegmentContent.add(currentFieldCharacter);
	        			}
	        			break;
	        	}
	        }
	        scanner.close();
	    }

	    
	    // check for unresolved wrapped field segments
	    if (wrappedFieldSegments != null && wrappedFieldSegments.size() > 0) {
	    	
	    	// check if first segment of the screen is wrapped segment
	    	if (fieldNumber == 0) {
	    		fieldNumber = 1;
        		fieldId = "segment-" + fieldNumber;
				fieldSegmentsList = new ArrayList<String>();
				fieldsMap.put(fieldId, fieldSegmentsList);

				// update all wrapped segments with true properties and track them in the above created field
				ScreenFieldSegment currentWrappedSegment = null;
	        	for (int currentSegmentIndex=0; currentSegmentIndex<wrappedFieldSegments.size(); currentSegmentIndex++) {

	        		currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);
					
					if (currentSegmentIndex == 0) {
						currentWrappedSegment.setFirstSegment(true);
					}
					
	        				        		
	        		currentWrappedSegment.setFieldNumber(fieldNumber);
	        		int wrappedSegmentIndex =  currentWrappedSegment.getSegmentNumber();
	        		String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
	        		
	        		currentWrappedSegment.setParentFieldId(fieldId);
	        		currentWrappedSegment.setSegmentId(wrappedSegmentId);

	        		// update field with wrapped segment
	        		fieldSegmentsList.add(wrappedSegmentId);
	        		fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
				}

	    	}
	    	else {

	    		// update all wrapped segments with true properties and track them in the above created field
				ScreenFieldSegment currentWrappedSegment = null;
	        	for (int currentSegmentIndex=0; currentSegmentIndex<wrappedFieldSegments.size(); currentSegmentIndex++) {

	        		currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);

					if (currentSegmentIndex == 0 && fieldSegmentsList.isEmpty()) {
						currentWrappedSegment.setFirstSegment(true);
					}
					
	        		int wrappedSegmentIndex =  currentWrappedSegment.getSegmentNumber() + fieldSegmentNumber;
	        				        		
	        		currentWrappedSegment.setFieldNumber(fieldNumber);
	        		currentWrappedSegment.setSegmentNumber(wrappedSegmentIndex);
	        		currentWrappedSegment.setFieldAttribute(fieldAttribute);
	        		String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
	        		
	        		currentWrappedSegment.setParentFieldId(fieldId);
	        		currentWrappedSegment.setSegmentId(wrappedSegmentId);

	        		// update field with wrapped segment
	        		fieldSegmentsList.add(wrappedSegmentId);
	        		fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
				}
	    	}
	        	
	    	// update markers for current segment and previous segment
	    	if (fieldSegmentContent != null && fieldSegmentContent.isEmpty() && firstWrappedFieldSegment != null) {
	    		firstWrappedFieldSegment.setFirstSegment(true);
				firstWrappedFieldSegment.setFieldMarker(false);
	    	}
     	}
	    
        if (rowFieldSegments != null && currentFieldSegment != null && fieldSegmentContent.isEmpty()) {
        	rowFieldSegments.remove(currentFieldSegment);
        }
	}

	/**
	 * build formatted screen
	 * @param screenData - default screen data
	 * @param screenRows - formatted screen rows
	 * @param fieldsMap - map of field segments identifiers
	 * @param fieldSegmentsMap - fields map 
	 */
	public static void buildFormattedTerminalScreenOriginal(String[] screenData, ArrayList<ScreenRow> screenRows, HashMap<String, ArrayList<String>> fieldsMap, HashMap<String, ScreenFieldSegment> fieldSegmentsMap) {

		if (screenRows == null || fieldsMap == null || fieldSegmentsMap == null) {
			return;
		}

		Scanner scanner;
		String currentLine;
		String currentToken;
		String segmentToken;
		String currentFieldCharacter;
		ScreenRow currentRow = null;
		ArrayList<ScreenFieldSegment> rowFieldSegments = null;
		ArrayList<ScreenFieldSegment> wrappedFieldSegments = null;
		ArrayList<String> fieldSegmentsList = null;
		ArrayList<String> fieldSegmentContent = null;
		ScreenFieldSegment currentFieldSegment = null;
		ScreenFieldSegment firstWrappedFieldSegment = null;
		int firstFieldRowIndex = 0;
		int firstFieldRowSegmentNumber = 0;
		int firstWrappedSegmentNumber = 0;
		boolean fieldMarker = true;
		boolean firstSegment = false;
		String fieldId = null;
		int rowIndex = 0;
		int columnIndex = 0;
		int fieldNumber = 0;
		int rowSegmentNumber = 0;
		int fieldSegmentNumber = 0;
		int currentRowIndex = 0;
		FieldAttribute fieldFirstAttribute = new FieldAttribute();
		fieldFirstAttribute.setProtectedAttribute("protected");
		FieldAttribute fieldAttribute = null;
		FieldAttribute currentSegmentAttribute = null;

	    // iterate over array and process tokens
		rowIndex = 0;
	    for (currentRowIndex = 0; currentRowIndex < screenData.length; currentRowIndex++) {

	        currentLine = screenData[currentRowIndex];

	        
	        // process each token in the current string
	        scanner = new Scanner(currentLine);
	        scanner.useDelimiter("[()\\s]");
	        
	        while(scanner.hasNext()) {
	        	currentToken = scanner.next();
	        	
	        	switch (currentToken) {
	        		
	        		case "data:":
	        			
	        			// new row
	        			rowIndex++;
	        			columnIndex = 1;
	        			rowSegmentNumber = 0;
						continue;

	        		case "SA":
	        		case "SF":
	        			
	        			// new field or field attribute
	        			segmentToken = currentToken;
	        			
	        			// create default field attribute
	        			if (currentToken.equals("SF") || fieldAttribute == null) {
		        			fieldAttribute = new FieldAttribute();
	        			}
	        			
	        			// populate attribute with default attribute values
	        			currentToken = scanner.next();
	        			
        				assignFieldAttributes(fieldAttribute, currentToken);  
        				        				
	        			// check for a new row
		        		if (columnIndex == 1) {
		        			rowFieldSegments = new ArrayList<ScreenFieldSegment>();
		        			currentRow = new ScreenRow(rowFieldSegments);
		        			screenRows.add(currentRow);
		        		}

		        		rowSegmentNumber++;
		        		fieldSegmentNumber++;
		        		
	        			// check on type attribute
	        			if (segmentToken.equals("SF")) {

	        				// close current segment
	        				if (fieldSegmentContent != null && fieldSegmentContent.isEmpty()) {
	        					rowFieldSegments.remove(currentFieldSegment);
	        				}
	        				
			        		// check for first field on screen
			        		if (firstFieldRowIndex == 0 && firstFieldRowSegmentNumber == 0) {
			        			firstFieldRowIndex = rowIndex;
			        			firstFieldRowSegmentNumber = rowSegmentNumber;
			        		}
		        			
		        			// set segment number
		        			fieldNumber++;
		        			fieldSegmentNumber = 1;
		        			
		        			// create field
			        		fieldId = "segment-" + fieldNumber;
			        		
							fieldSegmentsList = new ArrayList<String>();
							String segmentId =  fieldId + "-" + fieldSegmentNumber;
							fieldSegmentsList.add(segmentId);
							fieldsMap.put(fieldId, fieldSegmentsList);
			        			        			        		

			        		// create segment characters as list of string
			        		fieldMarker = true;
			        		firstSegment = false;

							// add null character
		        			fieldSegmentContent = new ArrayList<String>();
		        			currentFieldCharacter = "\\u0000";
		        			fieldSegmentContent.add(currentFieldCharacter);

		        			segmentId =  fieldId + "-" + fieldSegmentNumber;
		        			currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent, fieldAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
		        			rowFieldSegments.add(currentFieldSegment);
	        				fieldSegmentsMap.put(segmentId, currentFieldSegment);
	        				
		        			// reset and add attribute method
			        		fieldMarker = false;
			        		firstSegment = true;
			        		fieldSegmentNumber = 2;
			        		columnIndex++;
		        			
		        			// add new segment
			        		segmentId =  fieldId + "-" + fieldSegmentNumber;
			        		fieldSegmentsList.add(segmentId);

		        			// create new object based on current segment attribute
			        		fieldSegmentContent = new ArrayList<String>();
		        			currentSegmentAttribute = new FieldAttribute(fieldAttribute);
		        			currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent, currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
		        			rowFieldSegments.add(currentFieldSegment);
	        				fieldSegmentsMap.put(segmentId, currentFieldSegment);
	        			}
	        			else {
	        				// new field segment
	        				firstSegment = false;
	        				fieldMarker = false;
	        				String segmentId =  fieldId + "-" + fieldSegmentNumber;
	        				if (fieldSegmentsList != null) {
		        				fieldSegmentsList.add(segmentId);
	        				}
	        				
		        			fieldSegmentContent = new ArrayList<String>();
		        			currentSegmentAttribute = new FieldAttribute(fieldAttribute);
		        			currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent, currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
		        			rowFieldSegments.add(currentFieldSegment);
	        				fieldSegmentsMap.put(segmentId, currentFieldSegment);
	        			}
	        			break;
	        			
	        		default:

	        			// check for field start
	        			if (currentToken != null && !currentToken.isEmpty()) {
		        			if (columnIndex == 1) { 
	        			
			        			// new segment
			        			fieldMarker = false;
				        		firstSegment = false;

		        				rowSegmentNumber++;
		        				
		        				// close current segment
		        				if (fieldSegmentContent != null && fieldSegmentContent.isEmpty()) {
		        					rowFieldSegments.remove(currentFieldSegment);
		        				}
		        				else {
		        					// increment segment number if segment has some content
			        				fieldSegmentNumber++;
		        				}
		        				
		        				// create new row
			        			rowFieldSegments = new ArrayList<ScreenFieldSegment>();
			        			currentRow = new ScreenRow(rowFieldSegments);
			        			screenRows.add(currentRow);
			        			
			        			// create new field segment
			        			fieldSegmentContent = new ArrayList<String>();

			        			// process if fieldId is not null
		        				if (fieldId == null) {
		        					fieldId = "segment-1";
		        				}
		        				
		        				// add new segment
		        				String segmentId =  fieldId + "-" + fieldSegmentNumber;
		        				if (fieldSegmentsList != null) {
		        					fieldSegmentsList.add(segmentId);
		        				}

		        				// create associated current segment attribute
		        				if (fieldAttribute == null) {
		        					fieldAttribute = new FieldAttribute();
		        					fieldAttribute.setProtectedAttribute("protected");
		        				}
		        				
		        				// create new object based on current segment attribute
		        				currentSegmentAttribute = new FieldAttribute(fieldAttribute);

		        				currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent, currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
			        			rowFieldSegments.add(currentFieldSegment);
	        					if (firstWrappedSegmentNumber > 0 && firstWrappedFieldSegment == null) {
	        						firstWrappedFieldSegment = currentFieldSegment;
	        					}
	        					
		        				fieldSegmentsMap.put(segmentId, currentFieldSegment);
		        				
		        				// check for wrapped segments
		        				if (fieldNumber == 0) {
		        					if (wrappedFieldSegments == null) {
		        						wrappedFieldSegments = new ArrayList<ScreenFieldSegment>();
		        					}
		        					wrappedFieldSegments.add(currentFieldSegment);
		        				}
		        			}
	                		columnIndex++;
	                		if (!currentToken.equals("-")) {
	                			currentFieldCharacter = "\\u" + currentToken;
	                			fieldSegmentContent.add(currentFieldCharacter);
	                		}
	        			}
	        			break;
	        	}
	        }
	        scanner.close();
	    }

	    
	    // record outstanding wrapped field segments
	    if (wrappedFieldSegments != null && wrappedFieldSegments.size() > 0) {
	    	
	    	// check if first segment of the screen is wrapped segment
	    	if (fieldNumber == 0) {
	    		fieldNumber = 1;
        		fieldId = "segment-" + fieldNumber;
				fieldSegmentsList = new ArrayList<String>();
				fieldsMap.put(fieldId, fieldSegmentsList);

				// update all wrapped segments with true properties and track them in the above created field
				ScreenFieldSegment currentWrappedSegment = null;
	        	for (int currentSegmentIndex=0; currentSegmentIndex<wrappedFieldSegments.size(); currentSegmentIndex++) {

	        		currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);
					
					if (currentSegmentIndex == 0) {
						currentWrappedSegment.setFirstSegment(true);
					}
					
	        				        		
	        		currentWrappedSegment.setFieldNumber(fieldNumber);
	        		int wrappedSegmentIndex =  currentWrappedSegment.getSegmentNumber();
	        		String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
	        		
	        		currentWrappedSegment.setParentFieldId(fieldId);
	        		currentWrappedSegment.setSegmentId(wrappedSegmentId);

	        		// update field with wrapped segment
	        		fieldSegmentsList.add(wrappedSegmentId);
	        		fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
				}

	    	}
	    	else {

	    		// update all wrapped segments with true properties and track them in the above created field
				ScreenFieldSegment currentWrappedSegment = null;
	        	for (int currentSegmentIndex=0; currentSegmentIndex<wrappedFieldSegments.size(); currentSegmentIndex++) {

	        		currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);

					if (currentSegmentIndex == 0 && fieldSegmentsList.isEmpty()) {
						currentWrappedSegment.setFirstSegment(true);
					}
					
	        		int wrappedSegmentIndex =  currentWrappedSegment.getSegmentNumber() + fieldSegmentNumber;
	        				        		
	        		currentWrappedSegment.setFieldNumber(fieldNumber);
	        		currentWrappedSegment.setSegmentNumber(wrappedSegmentIndex);
	        		currentWrappedSegment.setFieldAttribute(fieldAttribute);
	        		String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
	        		
	        		currentWrappedSegment.setParentFieldId(fieldId);
	        		currentWrappedSegment.setSegmentId(wrappedSegmentId);

	        		// update field with wrapped segment
	        		fieldSegmentsList.add(wrappedSegmentId);
	        		fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
				}
	    	}
	        	
	    	// update markers for current segment and previous segment
	    	if (fieldSegmentContent != null && fieldSegmentContent.isEmpty() && firstWrappedFieldSegment != null) {
	    		firstWrappedFieldSegment.setFirstSegment(true);
				firstWrappedFieldSegment.setFieldMarker(false);
	    	}
     	}
	    
        if (rowFieldSegments != null && currentFieldSegment != null && fieldSegmentContent.isEmpty()) {
        	rowFieldSegments.remove(currentFieldSegment);
        }
	}

	/**
	 * extract command response status from response status string
	 * @param responseStatusData - response status string
	 * @return CommandResponseStatus object
	 */
	public static CommandResponseStatus extractCommandResponseStatus(String responseStatusData) {
		String[] OIAstatus;
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
			
		if (responseStatusData != null && !responseStatusData.isEmpty()) {
				
			// split status into tokens and assign to appropriate properties
			OIAstatus = responseStatusData.split(" ");
				
	        if (OIAstatus.length > 0) {
	        	commandResponseStatus.setKeyboardState(OIAstatus[0].charAt(0));
	        }
				
	        if (OIAstatus.length > 1) {
	        	commandResponseStatus.setScreenFormatting(OIAstatus[1].charAt(0));
	        }

	        if (OIAstatus.length > 2) {
	        	commandResponseStatus.setFieldProtection(OIAstatus[2].charAt(0));
	        }

	        if (OIAstatus.length > 3) {
	        	commandResponseStatus.setConnectionStateAndHostName(OIAstatus[3]);
	        }

	        if (OIAstatus.length > 4) {
	        	commandResponseStatus.setEmulatorMode(OIAstatus[4].charAt(0));
	        }

	        if (OIAstatus.length > 5) {
	        	
	        	int modelNumber;
				try {
					modelNumber = Integer.parseInt(OIAstatus[5]);
				}
				catch (Exception e) {
					modelNumber = 0;
				}
	        	
	        	commandResponseStatus.setModelNumber(modelNumber);
	        }

	        if (OIAstatus.length > 6) {
	        	
	        	int screenRows;
				try {
					screenRows = Integer.parseInt(OIAstatus[6]);
				}
				catch (Exception e) {
					screenRows = 0;
				}
	        	
	        	commandResponseStatus.setScreenRows(screenRows);
	        }

	        if (OIAstatus.length > 7) {
	        	
	        	int screenColumns;
				try {
					screenColumns = Integer.parseInt(OIAstatus[7]);
				}
				catch (Exception e) {
					screenColumns = 0;
				}
	        	
	        	commandResponseStatus.setScreenColumns(screenColumns );
	        }

	        if (OIAstatus.length > 8) {
	        	
	        	int cursorRow;
				try {
					cursorRow = Integer.parseInt(OIAstatus[8]);
				}
				catch (Exception e) {
					cursorRow = 0;
				}
	        	
	        	commandResponseStatus.setCursorRow(cursorRow );
	        }

	        if (OIAstatus.length > 9) {
	        	
	        	int cursorColumn;
				try {
					cursorColumn = Integer.parseInt(OIAstatus[9]);
				}
				catch (Exception e) {
					cursorColumn = 0;
				}
	        	
	        	commandResponseStatus.setCursorColumn(cursorColumn );
	        }

	        if (OIAstatus.length > 10) {
	        	commandResponseStatus.setWindowID(OIAstatus[10] );
	        }

	        if (OIAstatus.length > 11) {
	        	commandResponseStatus.setExecutionTime(OIAstatus[11]);
	        }
		}
		
		return commandResponseStatus;
	}

	/**
	 * build unformatted screen
	 * @param screenData - default screen data
	 * @param screenRows - formatted screen rows
	 * @param fieldsMap - map of field segments identifiers
	 * @param fieldSegmentsMap - fields map
	 * @param oiaCursorColumn - OIA cursor position column 
	 * @param oiaCursorRow - OIA cursor position row
	 */
	public static void buildUnformattedTerminalScreen(String[] screenData, ArrayList<ScreenRow> screenRows, HashMap<String, ArrayList<String>> fieldsMap, HashMap<String, ScreenFieldSegment> fieldSegmentsMap, int oiaCursorRow, int oiaCursorColumn) {

		if (screenRows == null || fieldsMap == null || fieldSegmentsMap == null || screenData == null || screenData.length <= 0) {
			return;
		}

		Scanner scanner;
		String currentLine;
		String currentToken;
		String currentFieldCharacter;
		ScreenRow currentRow = null;
		ArrayList<ScreenFieldSegment> rowFieldSegments = null;
		ScreenFieldSegment currentFieldSegment = null;
		ArrayList<String> fieldSegmentsList = null;
		ArrayList<String> fieldSegmentContent = null;
		
		int currentRowIndex = 0;
		int rowIndex = 0;
		int columnIndex = 0;
		int rowSegmentNumber = 0;
		int fieldSegmentNumber = 0;

		String fieldId = null;
		FieldAttribute fieldAttribute =  new FieldAttribute();
		fieldAttribute.setProtectedAttribute("unprotected");
		boolean fieldMarker  = false;
		boolean firstSegment = true;
		int fieldNumber = 1;
		
		// create unprotected field per above attributes
		fieldId = "segment-" + fieldNumber;
		fieldSegmentsList = new ArrayList<String>();
		fieldsMap.put(fieldId, fieldSegmentsList);
		
		String previousToken = null;
	    
	    // iterate over array and process tokens
		rowIndex = 0;
	    for (currentRowIndex = 0; currentRowIndex < screenData.length; currentRowIndex++) {

	        currentLine = screenData[currentRowIndex];

	        
	        // process each token in the current string
	        scanner = new Scanner(currentLine);
	        scanner.useDelimiter("[()\\s]");
	        
	        while(scanner.hasNext()) {
	        	currentToken = scanner.next();
	        	
	        	switch (currentToken) {
	        		
	        		case "data:":
	        			
	        			// increment row and column indices
	        			rowIndex++;
	        			columnIndex = 1;
	        			
	        			// create new row
	        			rowFieldSegments = new ArrayList<ScreenFieldSegment>();
	        			currentRow = new ScreenRow(rowFieldSegments);
	        			screenRows.add(currentRow);

		        		rowSegmentNumber++;
	        			
		        		previousToken = null;

						continue;

	        		case "SF":
	        		case "SA":
	        			
	        			// ignore
	        			// get next attribute and format pairs
	        			currentToken = scanner.next();
	        			break;
	        			
	        		default:

	        			// check for field start
	        			if (currentToken != null && !currentToken.isEmpty()) {
	        				if (previousToken == null || (rowIndex-1 == oiaCursorRow && columnIndex-1 == oiaCursorColumn) || (currentToken.equals("0000") && !previousToken.equals("0000")) || (!currentToken.equals("0000") && previousToken.equals("0000"))) {
	        			
			        			// new segment
				        		fieldSegmentContent = new ArrayList<String>();

				        		fieldSegmentNumber++;
			        			String segmentId =  fieldId + "-" + fieldSegmentNumber;
			        			fieldSegmentsList.add(segmentId);
			        			
			        			// create new segment and add it to segments map
			        			currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent, fieldAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);
			        			rowFieldSegments.add(currentFieldSegment);
			        			fieldSegmentsMap.put(segmentId, currentFieldSegment);
	        				}
	        				
	        				// populate field segment content
	        				columnIndex++;
	                		if (!currentToken.equals("-")) {
	                			currentFieldCharacter = "\\u" + currentToken;
	                			fieldSegmentContent.add(currentFieldCharacter);
	                		}
	                		
	                		previousToken = currentToken;
	        			}
	        			break;
	        	}
	        }
	        scanner.close();
	    }
	}
	
	/**
	 * replace non trailing nulls with white spaces
	 * @param field value
	 * @return field value with nulls replaced by white spaces
	 */
	public static String replaceNonTrailingNulls(String fieldValue) {

		String replacedFieldValue;

		if (fieldValue != null && fieldValue.contains("\\u0000")) {
			int lastNonNullIndex = 0;
			String[] characters = getAllUnicodeTokens(fieldValue);
			
			// Find the last non-null character and its index
			for (int i = characters.length - 1; i >= 0; i--) {
				if (!characters[i].equals("\\u0000")) {
					lastNonNullIndex = i;
					break;
				}
			}

			// Replace non-trailing '\\u0000' characters with '\\u0020'
			for (int i = 0; i < lastNonNullIndex; i++) {
				if (characters[i].equals("\\u0000")) {
					characters[i] = "\\u0020";
				}
			}
		    
			replacedFieldValue = String.join("", characters);
		}
		else {
			replacedFieldValue = fieldValue;
		}

		return replacedFieldValue;
	}
	
	/**
	 * get unicode tokens from string
	 * @param unicodeString - string containing unicode sequences
	 * @return array containing unicode tokens
	 */
	public static String[] getAllUnicodeTokens(String unicodeString) {
		Pattern pattern;
		Matcher matcher;
			
		if (unicodeString == null) {
			return new String[0];
		}
			
		pattern = Pattern.compile("\\\\u[A-Fa-f0-9]{4,6}");
		List<String> matches = new ArrayList<>();
			
		matcher = pattern.matcher(unicodeString);
		while (matcher.find()) {
			matches.add(matcher.group());
		}
			
		String[] tokens = new String[matches.size()];
		tokens = matches.toArray(tokens);
			
		return tokens;
	}
	
	/**
	 * utility class for chunking segment data
	 */
	public static class SegmentChunk {
		int row;
		int col;
		String chunk;
		boolean isAllNull = false;
	}
	
	/**
	 * get segment chunks
	 * @param row - row number of original chunk
	 * @param col - col number of original chunk
	 * @param colsPerRow - number of columns per row of original chunk
	 * @param maxChunkSize - maximum chunk size
	 * @param segmentData - segment data
	 * @return list of chunked segment data
	 */
	public static List<SegmentChunk> getSegmentChunks(int row, int col, int colsPerRow, int maxChunkSize, String segmentData) {

		List<SegmentChunk> segmentChunks = new ArrayList<>();

		String[] unicodeChars = new String[0];

        int unicodeCharsLength = 0;
        
        // remove leading \\u and split by \\u
        segmentData = segmentData.substring(2, segmentData.length());
                
		unicodeChars = segmentData.split(Pattern.quote("\\u"));
		unicodeCharsLength = unicodeChars.length;
			
        // create new segment chunks

        // Create a SegmentChunk object and add it to the list
        for (int unicodeIndex = 0; unicodeIndex < unicodeCharsLength; ) {
        	
        	SegmentChunk segmentChunk = new SegmentChunk();
        	
        	segmentChunk.row = row;
        	segmentChunk.col = col;
        	segmentChunks.add(segmentChunk);

        	int chunkSize = Math.min(colsPerRow, maxChunkSize);
			if (unicodeIndex + chunkSize > unicodeCharsLength) {
				// process last chunked
				chunkSize = unicodeCharsLength - unicodeIndex;
			}
			if (col + chunkSize >= colsPerRow) {
				// truncate chunk, and rebase row and column
				chunkSize = colsPerRow - col;
				
				row = row + 1;
				col = 0;
			}
			else {
				// increment of column by chunk size
				col = col + chunkSize;
			}
			
            String[] chunkData = Arrays.copyOfRange(unicodeChars, unicodeIndex, unicodeIndex + chunkSize);
            
			segmentChunk.isAllNull = Arrays.stream(chunkData).allMatch(data -> data.equals("0000"));
			segmentChunk.chunk = "\\u" + String.join("\\u", chunkData);

			unicodeIndex = unicodeIndex + chunkSize;
            
        } 
        
		return segmentChunks;        
	}

	/**
	 * get raw stream data
	 * @param stream
	 * @return streamdata
	 */
	public static String getStreamData(InputStream stream) {
		
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
			stream.transferTo(outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new String(outputStream.toByteArray());
	}
	
	/**
	 * See if running on ARM based Mac OS X
	 * @return true if on Mac OS X ARM based platform, false otherwise
	 */
	public static boolean isMacArmProcessor() {
    	String details = "";
    	if ("Mac OS X".equals(System.getProperty("os.name"))) {
    	    ProcessBuilder pb = new ProcessBuilder("sysctl", "-n", "machdep.cpu.brand_string");
    	    try {
				Process p = pb.start();
				details = getStreamData(p.getInputStream()).trim();
		        p.waitFor();
			} catch (InterruptedException | IOException x) {
				x.printStackTrace();
			}
    	}

    	return "Apple M1".equals(details);
    }
}

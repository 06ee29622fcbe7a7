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
 * Static methods used to convert 3270 data into printable unicode escapes,
 * to decode field attributes and to build screen rows and field segments.
 */
public class ScreenUtility {
	
	// Utility method to convert hex string to byte array
	public static byte[] hexStringToByteArray(String s) {
		byte[] data = null;
		if (s != null) {
			int len = s.length();
			data = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
						+ Character.digit(s.charAt(i + 1), 16));
			}
    	}
    	return data;
    }

	public static String convertCharToPrintableUnicode(char ch) {
		String printableString = "";
		String hexString = Integer.toHexString(ch);
		if (ch < 16)
			printableString = "\\u" + "000" + hexString;
		else if (ch < 256)
			printableString = "\\u" + "00" + hexString;
		else if (ch < 4096)
			printableString = "\\u" + "0" + hexString;
		else
			printableString = "\\u" + hexString;

		return printableString;
	}

	public static String convertStringToPrintableUnicode(String text) {
		String printableString = null; // Default if null or empty string is passed in

		if (text != null && text.length() > 0) {
			char[] charArray = text.toCharArray();
			StringBuffer unicodeStringBuffer = new StringBuffer();

			for (char ch : charArray) {
				unicodeStringBuffer.append(convertCharToPrintableUnicode(ch));
			}
			printableString = unicodeStringBuffer.toString();
		}
		return printableString;
	}

	public static String padRight(String s, int n) {
		return String.format("%-" + n + "s", s);
	}

	public static String padLeft(String s, int n) {
		return String.format("%" + n + "s", s);
	}

	public static void assignBasicAttribute(String textCharacterValue, FieldAttribute fieldAttribute) {
		// Bit position
		int protectedBitNumber = 6;
		int numericBitNumber = 5;
		int highIntensityBitNumber = 4;
		int lowIntensityBitNumber = 3;
		int mdtBitNumber = 1;

		// Bit array index
		int protectedBitPosition = protectedBitNumber - 1;
		int numericBitPosition = numericBitNumber - 1;
		int highIntensityBitPosition = highIntensityBitNumber - 1;
		int lowIntensityBitPosition = lowIntensityBitNumber - 1;
		int mdtBitPosition = mdtBitNumber - 1;

		boolean protectedBit;
		boolean numericBit;
		boolean highIntensityBit;
		boolean lowIntensityBit;
		boolean mdtBit;

		if (textCharacterValue != null && !textCharacterValue.isEmpty()) {
			int byteValue = Integer.valueOf(textCharacterValue, 16);

			protectedBit = (byteValue & (1 << protectedBitPosition)) != 0;
			numericBit = (byteValue & (1 << numericBitPosition)) != 0;
			highIntensityBit = (byteValue & (1 << highIntensityBitPosition)) != 0;
			lowIntensityBit = (byteValue & (1 << lowIntensityBitPosition)) != 0;
			mdtBit = (byteValue & (1 << mdtBitPosition)) != 0;

			if (protectedBit == true)
				fieldAttribute.setProtectedAttribute("protected");

			if (numericBit == true)
				fieldAttribute.setNumericAttribute("numeric");

			if (highIntensityBit == false && lowIntensityBit == false)
				fieldAttribute.setIntensityAttribute("normal not-light-pen");
			if (highIntensityBit == false && lowIntensityBit == true)
				fieldAttribute.setIntensityAttribute("normal light-pen");
			if (highIntensityBit == true && lowIntensityBit == false)
				fieldAttribute.setIntensityAttribute("intensified light-pen");
			if (highIntensityBit == true && lowIntensityBit == true)
				fieldAttribute.setIntensityAttribute("non-display not-light-pen");

			if (mdtBit == true)
				fieldAttribute.setModifiedAttribute("modified");
		}
	}

	public static void assignHighlighting(String textCharacterValue, FieldAttribute fieldAttribute) {
		switch (textCharacterValue) {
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

	public static void assignForegroundColor(String textCharacterValue, FieldAttribute fieldAttribute) {
		String color = ColorAttribute.colors.get(textCharacterValue);
		if (color != null)
			fieldAttribute.setForegroundColorAttribute(color);
	}

	public static void assignBackgroundColor(String textCharacterValue, FieldAttribute fieldAttribute) {
		String color = ColorAttribute.colors.get(textCharacterValue);
		if (color != null)
			fieldAttribute.setBackgroundColorAttribute(color);
	}

	public static void assignCharacterSet(String textCharacterValue, FieldAttribute fieldAttribute) {
		switch (textCharacterValue) {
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

	public static void assignInputControl(String textCharacterValue, FieldAttribute fieldAttribute) {
		switch (textCharacterValue) {
		case "00":
			fieldAttribute.setInputControlAttribute("disabled");
			break;
		case "01":
			fieldAttribute.setInputControlAttribute("enabled");
			break;
		}
	}

	public static void assignFieldAttributes(FieldAttribute fieldAttribute, String fieldAttributeToken) {
		String[] nameValuePairs = fieldAttributeToken.split(",");
		for (int pairIndex = 0; pairIndex < nameValuePairs.length; pairIndex++) {
			String attributePair = nameValuePairs[pairIndex];
			String[] splitPair = attributePair.split("=");
			String attributeType = splitPair[0];
			String attributeValue = splitPair[1];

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

	// Parse 3270 screen data to build screen
	public static void buildFormattedTerminalScreen(String[] screenData, ArrayList<ScreenRow> screenRows,
			HashMap<String, ArrayList<String>> fieldsMap, HashMap<String, ScreenFieldSegment> fieldSegmentsMap) {

		if (screenRows != null && fieldsMap != null && fieldSegmentsMap != null)

		{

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

			rowIndex = 0;
			for (currentRowIndex = 0; currentRowIndex < screenData.length; currentRowIndex++) {
				String currentLine = screenData[currentRowIndex];
				Scanner scanner = new Scanner(currentLine);

				scanner.useDelimiter("[()\\s]");
				while (scanner.hasNext()) {
					String currentToken = scanner.next();
					switch (currentToken) {
					case "data:":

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
						String segmentToken = currentToken;
						if (currentToken.equals("SF") || fieldAttribute == null)
							fieldAttribute = new FieldAttribute();
						
						currentToken = scanner.next();
						assignFieldAttributes(fieldAttribute, currentToken);

						currentFieldSegment = null;

						// add segment data to field for attribute byte

						if (segmentToken.equals("SF"))
						{
							fieldNumber++;
							rowSegmentNumber++;
							
							if (firstFieldRowIndex == 0 && firstFieldRowSegmentNumber == 0) {
								firstFieldRowIndex = rowIndex;
								firstFieldRowSegmentNumber = rowSegmentNumber;
							}

							columnIndex++;
							fieldSegmentNumber = 1;

							fieldId = "segment-" + fieldNumber;
							fieldSegmentsList = new ArrayList<String>();
							String segmentId = fieldId + "-" + fieldSegmentNumber;
							fieldSegmentsList.add(segmentId);
							fieldsMap.put(fieldId, fieldSegmentsList);

							fieldMarker = true;
							firstSegment = false;

							attributeByteFieldSegmentContent = new ArrayList<String>();

							// "00" for field attribute byte
							String currentFieldCharacter = "\\u" + "0000";
							attributeByteFieldSegmentContent.add(currentFieldCharacter);

							FieldAttribute fieldFirstAttribute = new FieldAttribute(fieldAttribute);
							fieldFirstAttribute.setProtectedAttribute("protected");
							fieldFirstAttribute.setHighlightingAttribute("default-highlighting");
							attributeByteFieldSegment = new ScreenFieldSegment(fieldId,
									attributeByteFieldSegmentContent, fieldFirstAttribute, rowIndex, columnIndex,
									fieldMarker, firstSegment, fieldNumber, fieldSegmentNumber, segmentId);

							rowFieldSegments.add(attributeByteFieldSegment);
							fieldSegmentsMap.put(segmentId, attributeByteFieldSegment);
						}
						
					
						break;
	
					default:
						if (currentToken != null && !currentToken.isEmpty()) {
							columnIndex++;
							if (currentFieldSegment == null) {
								fieldMarker = false;
								
								fieldSegmentNumber++;
								rowSegmentNumber++;

								if ((attributeByteFieldSegment != null && fieldSegmentNumber == 2) || (attributeByteFieldSegment == null && firstWrappedFieldSegment == null))
									firstSegment = true;
								else
									firstSegment = false;
								
								if (fieldId == null)
									fieldId = "segment-" + 1;
								String segmentId = fieldId + "-" + fieldSegmentNumber;
								if (fieldSegmentsList != null)
									fieldSegmentsList.add(segmentId);

								fieldSegmentContent = new ArrayList<String>();
	
								if (fieldAttribute == null) {
									fieldAttribute = new FieldAttribute();
									fieldAttribute.setProtectedAttribute("protected");
								}
								currentSegmentAttribute = new FieldAttribute(fieldAttribute);
								
								currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent,
										currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment,
										fieldNumber, fieldSegmentNumber, segmentId);
	
								rowFieldSegments.add(currentFieldSegment);
								fieldSegmentsMap.put(segmentId, currentFieldSegment);
								
								if (attributeByteFieldSegment == null && firstWrappedFieldSegment == null)
								{
									firstWrappedFieldSegment = currentFieldSegment;
								}
	
								if (fieldNumber == 0) 
								{
									if (wrappedFieldSegments == null)
										wrappedFieldSegments = new ArrayList<ScreenFieldSegment>();
									wrappedFieldSegments.add(currentFieldSegment);
								}
								
							}
	
							String currentFieldCharacter = currentToken;
							
							// treat these tokens as a blank (0x20)
							switch (currentToken)
							{
							case "-":
							case "000e":
							case "000f":
								currentToken = "0020";
								break;
							}
							
							currentFieldCharacter = "\\u" + currentToken;
							fieldSegmentContent.add(currentFieldCharacter);
	
						}

						break;
					}
				}

				scanner.close();
			}

			if (wrappedFieldSegments != null && wrappedFieldSegments.size() > 0) 
			{
				if (fieldNumber == 0) 
				{
					fieldNumber++;
					fieldId = "segment-" + fieldNumber;
					fieldSegmentsList = new ArrayList<String>();
					fieldsMap.put(fieldId, fieldSegmentsList);

					for (int currentSegmentIndex = 0; currentSegmentIndex < wrappedFieldSegments
							.size(); currentSegmentIndex++) 
					{
						ScreenFieldSegment currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);
						if (currentSegmentIndex == 0)
							currentWrappedSegment.setFirstSegment(true);

						currentWrappedSegment.setFieldNumber(fieldNumber);
						int wrappedSegmentIndex = currentWrappedSegment.getSegmentNumber();

						String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
						currentWrappedSegment.setParentFieldId(fieldId);
						currentWrappedSegment.setSegmentId(wrappedSegmentId);
						fieldSegmentsList.add(wrappedSegmentId);
						fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
					}
				} 
				else 
				{
					for (int currentSegmentIndex = 0; currentSegmentIndex < wrappedFieldSegments
							.size(); currentSegmentIndex++) 
					{
						ScreenFieldSegment currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);
						if (currentSegmentIndex == 0 && fieldSegmentsList.isEmpty())
							currentWrappedSegment.setFirstSegment(true);

						int wrappedSegmentIndex = currentWrappedSegment.getSegmentNumber() + fieldSegmentNumber;
						currentWrappedSegment.setFieldNumber(fieldNumber);
						currentWrappedSegment.setSegmentNumber(wrappedSegmentIndex);
						currentWrappedSegment.setFieldAttribute(fieldAttribute);
						String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
						currentWrappedSegment.setParentFieldId(fieldId);
						currentWrappedSegment.setSegmentId(wrappedSegmentId);
						fieldSegmentsList.add(wrappedSegmentId);
						fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
					}
				}

				if (fieldSegmentContent != null && fieldSegmentContent.isEmpty() && firstWrappedFieldSegment != null) 
				{
					firstWrappedFieldSegment.setFirstSegment(true);
					firstWrappedFieldSegment.setFieldMarker(false);
				}
			}

			if (rowFieldSegments != null && currentFieldSegment != null && fieldSegmentContent.isEmpty()) 
			{
				rowFieldSegments.remove(currentFieldSegment);
			}

		}

	}
	
	// Parse 3270 screen data to build screen
		public static void buildFormattedTerminalScreenOriginal(String[] screenData, ArrayList<ScreenRow> screenRows,
				HashMap<String, ArrayList<String>> fieldsMap, HashMap<String, ScreenFieldSegment> fieldSegmentsMap) {

			if (screenRows != null && fieldsMap != null && fieldSegmentsMap != null)

			{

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

				rowIndex = 0;
				for (currentRowIndex = 0; currentRowIndex < screenData.length; currentRowIndex++) {
					String currentLine = screenData[currentRowIndex];
					Scanner scanner = new Scanner(currentLine);

					scanner.useDelimiter("[()\\s]");
					while (scanner.hasNext()) {
						String currentToken = scanner.next();
						switch (currentToken) {
						case "data:":

							rowIndex++;
							columnIndex = 1;
							rowSegmentNumber = 0;
							continue;

						case "SA":
						case "SF":
							String segmentToken = currentToken;
							if (currentToken.equals("SF") || fieldAttribute == null)
								fieldAttribute = new FieldAttribute();

							currentToken = scanner.next();
							assignFieldAttributes(fieldAttribute, currentToken);

							if (columnIndex == 1) {
								rowFieldSegments = new ArrayList<ScreenFieldSegment>();
								currentRow = new ScreenRow(rowFieldSegments);
								screenRows.add(currentRow);
							}

							rowSegmentNumber++;
							fieldSegmentNumber++;

							// add segment data to field for attribute byte

							if (segmentToken.equals("SF"))
							{
								if (fieldSegmentContent != null && fieldSegmentContent.isEmpty()) {
									rowFieldSegments.remove(currentFieldSegment);
								}

								if (firstFieldRowIndex == 0 && firstFieldRowSegmentNumber == 0) {
									firstFieldRowIndex = rowIndex;
									firstFieldRowSegmentNumber = rowSegmentNumber;
								}
								
								fieldNumber++;
								
								fieldSegmentNumber = 1;

								fieldId = "segment-" + fieldNumber;
								fieldSegmentsList = new ArrayList<String>();
								String segmentId = fieldId + "-" + fieldSegmentNumber;
								fieldSegmentsList.add(segmentId);
								fieldsMap.put(fieldId, fieldSegmentsList);
								
								fieldMarker = true;
								firstSegment = false;
								fieldSegmentContent = new ArrayList<String>();

								// "00" for field attribute byte
								String currentFieldCharacter = "\\u" + "0000";
								fieldSegmentContent.add(currentFieldCharacter);

								currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent,
										fieldAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber,
										fieldSegmentNumber, segmentId);

								rowFieldSegments.add(currentFieldSegment);
								fieldSegmentsMap.put(segmentId, currentFieldSegment);
								
								fieldMarker = false;
								firstSegment = true;
								
								fieldSegmentNumber = 2;
								columnIndex++;
								

								segmentId = fieldId + "-" + fieldSegmentNumber;
								fieldSegmentsList.add(segmentId);

								fieldSegmentContent = new ArrayList<String>();
								currentSegmentAttribute = new FieldAttribute(fieldAttribute);
								currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent,
										currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber,
										fieldSegmentNumber, segmentId);

								rowFieldSegments.add(currentFieldSegment);
								fieldSegmentsMap.put(segmentId, currentFieldSegment);
							}
							else
							{
								firstSegment = false;
								fieldMarker = false;
								
								String segmentId = fieldId + "-" + fieldSegmentNumber;
								if (fieldSegmentsList != null)
									fieldSegmentsList.add(segmentId);
								
								fieldSegmentContent = new ArrayList<String>();
								
								currentSegmentAttribute = new FieldAttribute(fieldAttribute);
								currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent,
										currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber,
										fieldSegmentNumber, segmentId);

								rowFieldSegments.add(currentFieldSegment);
								fieldSegmentsMap.put(segmentId, currentFieldSegment);
							}
							break;
							

						default:
							if (currentToken != null && !currentToken.isEmpty()) {

								if (columnIndex == 1) {

									fieldMarker = false;
									firstSegment = false;

									rowSegmentNumber++;

									if (fieldSegmentContent != null && fieldSegmentContent.isEmpty()) {
										rowFieldSegments.remove(currentFieldSegment);
									} else {
										fieldSegmentNumber++;
									}

									rowFieldSegments = new ArrayList<ScreenFieldSegment>();
									currentRow = new ScreenRow(rowFieldSegments);
									screenRows.add(currentRow);
									fieldSegmentContent = new ArrayList<String>();

									if (fieldId == null)
										fieldId = "segment-" + 1;

									String segmentId = fieldId + "-" + fieldSegmentNumber;
									if (fieldSegmentsList != null)
										fieldSegmentsList.add(segmentId);

									if (fieldAttribute == null) {
										fieldAttribute = new FieldAttribute();
										fieldAttribute.setProtectedAttribute("protected");
									}
									currentSegmentAttribute = new FieldAttribute(fieldAttribute);
									currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent,
											currentSegmentAttribute, rowIndex, columnIndex, fieldMarker, firstSegment,
											fieldNumber, fieldSegmentNumber, segmentId);

									rowFieldSegments.add(currentFieldSegment);

									if (firstWrappedSegmentNumber > 0 && firstWrappedFieldSegment == null) {
										firstWrappedFieldSegment = currentFieldSegment;
									}

									fieldSegmentsMap.put(segmentId, currentFieldSegment);

									if (fieldNumber == 0) {
										if (wrappedFieldSegments == null)
											wrappedFieldSegments = new ArrayList<ScreenFieldSegment>();
										wrappedFieldSegments.add(currentFieldSegment);
									}
								}

								columnIndex++;
								if (!currentToken.equals("-")) {
									String currentFieldCharacter = currentToken;
									currentFieldCharacter = "\\u" + currentFieldCharacter;

									fieldSegmentContent.add(currentFieldCharacter);

								}

							}

							break;
						}
					}

					scanner.close();
				}

				if (wrappedFieldSegments != null && wrappedFieldSegments.size() > 0) {
					if (fieldNumber == 0) {
						fieldNumber++;
						fieldId = "segment-" + fieldNumber;
						fieldSegmentsList = new ArrayList<String>();
						fieldsMap.put(fieldId, fieldSegmentsList);

						for (int currentSegmentIndex = 0; currentSegmentIndex < wrappedFieldSegments
								.size(); currentSegmentIndex++) {
							ScreenFieldSegment currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);
							if (currentSegmentIndex == 0)
								currentWrappedSegment.setFirstSegment(true);

							currentWrappedSegment.setFieldNumber(fieldNumber);
							int wrappedSegmentIndex = currentWrappedSegment.getSegmentNumber();

							String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
							currentWrappedSegment.setParentFieldId(fieldId);
							currentWrappedSegment.setSegmentId(wrappedSegmentId);
							fieldSegmentsList.add(wrappedSegmentId);
							fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
						}
					} else {
						for (int currentSegmentIndex = 0; currentSegmentIndex < wrappedFieldSegments
								.size(); currentSegmentIndex++) {
							ScreenFieldSegment currentWrappedSegment = wrappedFieldSegments.get(currentSegmentIndex);
							if (currentSegmentIndex == 0 && fieldSegmentsList.isEmpty())
								currentWrappedSegment.setFirstSegment(true);

							int wrappedSegmentIndex = currentWrappedSegment.getSegmentNumber() + fieldSegmentNumber;
							currentWrappedSegment.setFieldNumber(fieldNumber);
							currentWrappedSegment.setSegmentNumber(wrappedSegmentIndex);
							currentWrappedSegment.setFieldAttribute(fieldAttribute);
							String wrappedSegmentId = fieldId + "-" + wrappedSegmentIndex;
							currentWrappedSegment.setParentFieldId(fieldId);
							currentWrappedSegment.setSegmentId(wrappedSegmentId);
							fieldSegmentsList.add(wrappedSegmentId);
							fieldSegmentsMap.put(wrappedSegmentId, currentWrappedSegment);
						}
					}

					if (fieldSegmentContent != null && fieldSegmentContent.isEmpty() && firstWrappedFieldSegment != null) {
						firstWrappedFieldSegment.setFirstSegment(true);
						firstWrappedFieldSegment.setFieldMarker(false);
					}
				}

				if (rowFieldSegments != null && currentFieldSegment != null && fieldSegmentContent.isEmpty()) {
					rowFieldSegments.remove(currentFieldSegment);
				}

			}

		}
	



	public static CommandResponseStatus extractCommandResponseStatus(String responseStatusData) {

		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();

		if (responseStatusData != null && !responseStatusData.isEmpty()) {
			String[] OIAstatus = responseStatusData.split(" ");
			if (OIAstatus.length > 0)
				commandResponseStatus.setKeyboardState(OIAstatus[0].charAt(0));
			if (OIAstatus.length > 1)
				commandResponseStatus.setScreenFormatting(OIAstatus[1].charAt(0));

			if (OIAstatus.length > 2)
				commandResponseStatus.setFieldProtection(OIAstatus[2].charAt(0));

			if (OIAstatus.length > 3)
				commandResponseStatus.setConnectionStateAndHostName(OIAstatus[3]);

			if (OIAstatus.length > 4)
				commandResponseStatus.setEmulatorMode(OIAstatus[4].charAt(0));

			if (OIAstatus.length > 5) {
				int modelNumber = 0;

				try {
					modelNumber = Integer.parseInt(OIAstatus[5]);
				} catch (Exception e) {

				}

				commandResponseStatus.setModelNumber(modelNumber);
			}

			if (OIAstatus.length > 6) {
				int screenRows = 0;

				try {
					screenRows = Integer.parseInt(OIAstatus[6]);
				} catch (Exception e) {

				}

				commandResponseStatus.setScreenRows(screenRows);
			}

			if (OIAstatus.length > 7) {
				int screenColumns = 0;

				try {
					screenColumns = Integer.parseInt(OIAstatus[7]);
				} catch (Exception e) {

				}

				commandResponseStatus.setScreenColumns(screenColumns);
			}

			if (OIAstatus.length > 8) {
				int cursorRow = 0;

				try {
					cursorRow = Integer.parseInt(OIAstatus[8]);
				} catch (Exception e) {

				}

				commandResponseStatus.setCursorRow(cursorRow);
			}

			if (OIAstatus.length > 9) {
				int cursorColumn = 0;

				try {
					cursorColumn = Integer.parseInt(OIAstatus[9]);
				} catch (Exception e) {

				}

				commandResponseStatus.setCursorColumn(cursorColumn);
			}

			if (OIAstatus.length > 10) {
				commandResponseStatus.setWindowID(OIAstatus[10]);
			}

			if (OIAstatus.length > 11) {

				commandResponseStatus.setExecutionTime(OIAstatus[11]);
			}
		}
		return commandResponseStatus;
	}
	

	// Parse 3270 screen data to build screen
	public static void buildUnformattedTerminalScreen(String[] screenData, ArrayList<ScreenRow> screenRows,
			HashMap<String, ArrayList<String>> fieldsMap, HashMap<String, ScreenFieldSegment> fieldSegmentsMap,
			int oiaCursorRow, int oiaCursorColumn) {

		if (screenRows != null && fieldsMap != null && fieldSegmentsMap != null && screenData != null && screenData.length > 0)
		{
			ScreenRow currentRow = null;
			ArrayList<ScreenFieldSegment> rowFieldSegments = null;

			ScreenFieldSegment currentFieldSegment = null;

			ArrayList<String> fieldSegmentsList = null;
			ArrayList<String> fieldSegmentContent = null;
			boolean fieldMarker;
			boolean firstSegment;

			String fieldId = null;
			int rowIndex = 0;
			int columnIndex = 0;
			int fieldNumber;
			int rowSegmentNumber = 0;
			int fieldSegmentNumber = 0;
			int currentRowIndex = 0;

			FieldAttribute fieldAttribute = new FieldAttribute();
			fieldAttribute.setProtectedAttribute("unprotected");

			fieldMarker = false;
			firstSegment = true;
			fieldNumber = 1;
			fieldId = "segment-" + fieldNumber;
			fieldSegmentsList = new ArrayList<String>();
			fieldsMap.put(fieldId, fieldSegmentsList);
			String previousToken = null;

			rowIndex = 0;
			for (currentRowIndex = 0; currentRowIndex < screenData.length; currentRowIndex++) {
				String currentLine = screenData[currentRowIndex];
				Scanner scanner = new Scanner(currentLine);

				scanner.useDelimiter("[()\\s]");
				while (scanner.hasNext()) {
					String currentToken = scanner.next();
					switch (currentToken) {
					case "data:":

						rowIndex++;
						columnIndex = 1;

						rowFieldSegments = new ArrayList<ScreenFieldSegment>();
						currentRow = new ScreenRow(rowFieldSegments);
						screenRows.add(currentRow);

						rowSegmentNumber++;
						previousToken = null;
						continue;

					case "SA":
					case "SF":
						// attributes are ignored on an unformatted screen; skip the attribute token
						currentToken = scanner.next();
						break;

					default:
						if (currentToken != null && !currentToken.isEmpty()) {
							if (previousToken == null || (rowIndex - 1 == oiaCursorRow && columnIndex - 1 == oiaCursorColumn) || (currentToken.equals("0000") && !previousToken.equals("0000")) || (!currentToken.equals("0000") && previousToken.equals("0000"))) 
							{
								fieldSegmentContent = new ArrayList<String>();
								fieldSegmentNumber++;
								String segmentId = fieldId + "-" + fieldSegmentNumber;
								fieldSegmentsList.add(segmentId);

								currentFieldSegment = new ScreenFieldSegment(fieldId, fieldSegmentContent,
										fieldAttribute, rowIndex, columnIndex, fieldMarker, firstSegment, fieldNumber,
										fieldSegmentNumber, segmentId);

								rowFieldSegments.add(currentFieldSegment);

								fieldSegmentsMap.put(segmentId, currentFieldSegment);
							}

							columnIndex++;
							if (!currentToken.equals("-")) {
								String currentFieldCharacter = currentToken;
								
								currentFieldCharacter = "\\u" + currentFieldCharacter;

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
	
	}
	
	public static String replaceNonTrailingNulls(String fieldValue)
	{
		if (fieldValue != null && fieldValue.contains("\\u0000"))
		{
    		int lastNonNullIndex = 0;
    		String[] characters = getAllUnicodeTokens(fieldValue);
    		for (int i= characters.length -1; i >=0; i--)
    		{
    			if (!characters[i].equals("\\u0000"))
    			{
    				lastNonNullIndex = i;
    				break;
    			}
    		}
    		
    		for (int i=0; i<lastNonNullIndex; i++)
    		{
    			if (characters[i].equals("\\u0000"))
    				characters[i] = "\\u0020";
    		}
    		
    		return String.join("", characters);
		}
		
		return fieldValue;
	}
	

	
	
	public static String[] getAllUnicodeTokens(String unicodeString)
    {
    	if (unicodeString == null)
    		return new String[] {};
    	
    	final String regex = "\\\\u[A-Fa-f0-9]{4,6}";
    			
    	final Pattern pattern = Pattern.compile(regex);
    	
    	List<String> matches = new ArrayList<String>();
    	
    	final Matcher matcher = pattern.matcher(unicodeString);
    	
    	while (matcher.find()) 
    	{
            matches.add(matcher.group());
    	}
    	
    	return matches.toArray(new String[matches.size()]);
    		
    }
	
	
	
	public static class SegmentChunk
	{
		int row;
		int col;
		String chunk; 
		boolean isAllNull = false;
	}
	
	public static List<SegmentChunk> getSegmentChunks(int row, int col, int colsPerRow, int maxChunkSize, String segmentData)
    {
		List<SegmentChunk> segmentChunks = new ArrayList<SegmentChunk>();
		
		String unicodeChars[] = new String[]{};
		int unicodeCharsLength = 0;		
		segmentData = segmentData.substring(2, segmentData.length());
		unicodeChars = segmentData.split(Pattern.quote("\\u"));
		unicodeCharsLength = unicodeChars.length;
		
		int chunkSize;
		for (int unicodeIndex=0; unicodeIndex<unicodeCharsLength; unicodeIndex += chunkSize)
        {
			
SegmentChunk segmentChunk = new SegmentChunk();
segmentChunk.row = row;
segmentChunk.col = col;
segmentChunks.add(segmentChunk);

chunkSize = colsPerRow;

if (unicodeIndex + chunkSize > unicodeCharsLength)
	chunkSize = unicodeCharsLength - unicodeIndex;				
			
if (col + chunkSize >= colsPerRow)
{
	
	
	chunkSize = colsPerRow - col;
	row++;
	col=0;
}
else
{	col += chunkSize;
}

String[] chunkData = Arrays.copyOfRange(unicodeChars, unicodeIndex, unicodeIndex + chunkSize); 
		segmentChunk.isAllNull = Arrays.stream(chunkData).allMatch(data -> data.equals("0000"));

segmentChunk.chunk = "\\u" + String.join("\\u", chunkData);
        }

return segmentChunks;		
 
    }
    
	public static String getStreamData(InputStream is)
	{
		ByteArrayOutputStream at = new ByteArrayOutputStream();
        try
		{
		    is.transferTo(at);
		}
        catch (IOException e)
		{
		    e.printStackTrace();
		}		
		return new String(at.toByteArray());
		
	}
    //-- Without throwing an exception.
    public static boolean isMacArmProcessor()
    {
    	String details = "";
    	if("Mac OS X".equals(System.getProperty("os.name"))) 
    	{
	        ProcessBuilder pb = new ProcessBuilder("sysctl", "-n", "machdep.cpu.brand_string");
	        try
	        {
	            Process process = pb.start();
	            details = ScreenUtility.getStreamData(process.getInputStream()).trim();
	            process.waitFor();
	        }
	        catch (InterruptedException | IOException x)
	        {
	            x.printStackTrace();            
	        }
    	} 
    	return "Apple M1".equals(details);
    }
}

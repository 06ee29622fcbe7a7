/*
 * Decodes the single-character status codes reported for a terminal session into readable strings
 * and matching boolean flags, and stores the screen size, cursor position, window id and execution
 * time. The char setters for keyboard state, screen formatting and field protection each clear
 * their three flags first and then set exactly one, keeping each string and its flags in step. The
 * String overloads at the end set only the string. The no-argument constructor runs initialize,
 * which leaves every coded value in its unknown state, and the copy constructor takes each field
 * through the getters.
 */
package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

public class CommandResponseStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String EMULATOR_MODE_3270 = "3270_mode";
	public static final String EMULATOR_MODE_NVT_LINE = "NVT_line_mode";
	public static final String EMULATOR_MODE_NVT_CHARACTER = "NVT_character_mode";
	public static final String EMULATOR_MODE_NVT_UNNEGOCIATED = "unnegotiated_mode";
	public static final String EMULATOR_MODE_NOT_CONNECTED = "not_connected";
	public static final String EMULATOR_MODE_UNKNOWN = "unknown";
	public static final String FIELD_PROTECTION_PROTECTED = "protected";
	public static final String FIELD_PROTECTION_UNPROTECTED = "unprotected";
	public static final String FIELD_PROTECTION_UNKNOWN = "unkown";
	public static final String HOST_NOT_CONNECTED = "host_not_connected";
	public static final String KEYBOARD_STATE_UNLOCKED = "unlocked";
	public static final String KEYBOARD_STATE_LOCKED = "locked";
	public static final String KEYBOARD_STATE_ERROR = "error";
	public static final String KEYBOARD_STATE_UNKNOWN = "unknown";
	public static final String SCREEN_FORMATTED = "formatted";
	public static final String SCREEN_UNFORMATTED = "unformatted";
	public static final String SCREEN_FORMAT_UNKNOWN = "unknown";
	/**
	 * EXECUTION_TIME_ZERO is what setExecutionTime stores when it is given "-" as the time.
	 */
	public static final String EXECUTION_TIME_ZERO = "0.000";
	protected String keyboardState;
	protected String screenFormatting;
	protected String fieldProtection;
	protected String connectionState;
	protected String hostName;
	protected String emulatorMode;
	/**
	 * The -1 comes from setModelNumber for any value outside 2..5. The full constructor stores its
	 * argument without that check.
	 */
	protected int modelNumber;// 2,3,4,5 or -1 if error
	protected int screenRows;
	protected int screenColumns;
	protected int cursorRow;
	protected int cursorColumn;
	protected int windowID;
	protected String executionTime; // The time it took to process last command
	/**
	 * There are three triples of flags: screen format, keyboard and field protection. The char
	 * setters keep exactly one flag true in each triple, but the boolean setters below write a
	 * single flag and leave the other two unchanged.
	 */
	protected boolean formattedScreen;
	protected boolean unformattedScreen;
	protected boolean unknownScreenFormat;
	protected boolean keyboardLocked;
	protected boolean keyboardUnlocked;
	protected boolean unknownKeyboardState;
	protected boolean unprotectedField;
	protected boolean protectedField;
	protected boolean unknownFieldState;

	public CommandResponseStatus() {
		initialize();
	}

	/**
	 * Stores every argument as given, with no decoding or range check, so the strings and flags
	 * passed in must already agree with each other.
	 */
	public CommandResponseStatus(String keyboardState, String screenFormatting, String fieldProtection, String connectionState, String hostName,
			String emulatorMode, int modelNumber, int screenRows, int screenColumns, int cursorRow, int cursorColumn, int windowID, String executionTime,
			boolean formattedScreen, boolean unformattedScreen, boolean unknownScreenFormat, boolean keyboardLocked, boolean keyboardUnlocked,
			boolean unknownKeyboardState, boolean unprotectedField, boolean protectedField, boolean unknownFieldState) {
		super();
		this.keyboardState = keyboardState;
		this.screenFormatting = screenFormatting;
		this.fieldProtection = fieldProtection;
		this.connectionState = connectionState;
		this.hostName = hostName;
		this.emulatorMode = emulatorMode;
		this.modelNumber = modelNumber;
		this.screenRows = screenRows;
		this.screenColumns = screenColumns;
		this.cursorRow = cursorRow;
		this.cursorColumn = cursorColumn;
		this.windowID = windowID;
		this.executionTime = executionTime;
		this.formattedScreen = formattedScreen;
		this.unformattedScreen = unformattedScreen;
		this.unknownScreenFormat = unknownScreenFormat;
		this.keyboardLocked = keyboardLocked;
		this.keyboardUnlocked = keyboardUnlocked;
		this.unknownKeyboardState = unknownKeyboardState;
		this.unprotectedField = unprotectedField;
		this.protectedField = protectedField;
		this.unknownFieldState = unknownFieldState;
	}
	
	/**
	 * Constructor that takes another CommandResponseStatus object as an argument
	 * to copy the object
	 * @param responseStatus= CommandResponseStatus object
	 */
	public CommandResponseStatus(CommandResponseStatus responseStatus) {
		// The argument must be non-null. Every field is a primitive or a String, so the copy
		// shares no mutable state with the source.
		this.keyboardState = responseStatus.getKeyboardState();
		this.screenFormatting = responseStatus.getScreenFormatting();
		this.fieldProtection = responseStatus.getFieldProtection();
		this.connectionState = responseStatus.getConnectionState();
		this.hostName = responseStatus.getHostName();
		this.emulatorMode = responseStatus.getEmulatorMode();
		this.modelNumber = responseStatus.getModelNumber();
		this.screenRows = responseStatus.getScreenRows();
		this.screenColumns = responseStatus.getScreenColumns();
		this.cursorRow = responseStatus.getCursorRow();
		this.cursorColumn = responseStatus.getCursorColumn();
		this.windowID = responseStatus.getWindowID();
		this.executionTime = responseStatus.getExecutionTime();
		this.formattedScreen = responseStatus.isFormattedScreen();
		this.unformattedScreen = responseStatus.isUnformattedScreen();
		this.unknownScreenFormat = responseStatus.isUnknownScreenFormat();
		this.keyboardLocked = responseStatus.isKeyboardLocked();
		this.keyboardUnlocked = responseStatus.isKeyboardUnlocked();
		this.unknownKeyboardState = responseStatus.isUnknownKeyboardState();
		this.unprotectedField = responseStatus.isUnprotectedField();
		this.protectedField = responseStatus.isProtectedField();
		this.unknownFieldState = responseStatus.isUnknownFieldState();
	}
	
	/**
	 * Default initialization of the fields
	 */
	public void initialize() {
		// A space matches no case in the char setters, so keyboard state, screen format and field
		// protection all become "unknown" with their unknown flags set, and the emulator mode
		// becomes "unknown" too.
		setKeyboardState(' ');
		setScreenFormatting(' ');
		setFieldProtection(' ');
		// " " does not start with 'C', so the connection state becomes " " and the host name
		// becomes HOST_NOT_CONNECTED.
		setConnectionStateAndHostName(" ");
		setEmulatorMode(' ');
		// 2 lies inside the accepted range 2..5, so modelNumber starts as 2 rather than -1.
		setModelNumber(2);
		setScreenRows(0);
		setScreenColumns(0);
		setCursorRow(0);
		setCursorColumn(0);
		// "0x0" splits on 'x' into "0" and "0", which gives a window id of 0. The "-" on the next
		// line makes the execution time "0.000".
		setWindowID("0x0");
		setExecutionTime("-");
	}

	public String getKeyboardState() {
		return keyboardState;
	}

	/**
	 * 'E' reports the error state but also sets keyboardLocked. So isKeyboardLocked is true for
	 * both 'L' and 'E', while isKeyboardUnlocked is true only for 'U'.
	 */
	public void setKeyboardState(char keyboardStateChar) {
		keyboardLocked = false;
		keyboardUnlocked = false;
		unknownKeyboardState = false;
		switch (keyboardStateChar) {
		case 'U':
			this.keyboardState = KEYBOARD_STATE_UNLOCKED;
			keyboardUnlocked = true;
			break;
		case 'L':
			this.keyboardState = KEYBOARD_STATE_LOCKED;
			keyboardLocked = true;
			break;
		case 'E':
			this.keyboardState = KEYBOARD_STATE_ERROR;
			keyboardLocked = true;
			break;
		default:
			this.keyboardState = KEYBOARD_STATE_UNKNOWN;
			unknownKeyboardState = true;
			break;
		}
	}

	public String getScreenFormatting() {
		return screenFormatting;
	}
	
	/**
	 * For example, 'F' gives "formatted" with formattedScreen true and the other two flags false.
	 * Any character other than 'F' or 'U' gives "unknown" with unknownScreenFormat set.
	 */
	public void setScreenFormatting(char screenFormattingChar) {
		formattedScreen = false;
		unformattedScreen = false;
		unknownScreenFormat = false;
		
		switch (screenFormattingChar){
			case 'F':
				this.screenFormatting = SCREEN_FORMATTED;
				formattedScreen = true;
				break;
			case 'U':
				this.screenFormatting = SCREEN_UNFORMATTED;
				unformattedScreen = true;
				break;
			default:				
				this.screenFormatting = SCREEN_FORMAT_UNKNOWN;
				unknownScreenFormat = true;
				break;
		}
	}

	public String getFieldProtection() {
		return fieldProtection;
	}

	/**
	 * 'P' and 'U' map to the protected and unprotected constants. Any other character gives
	 * FIELD_PROTECTION_UNKNOWN and sets unknownFieldState.
	 */
	public void setFieldProtection(char fieldProtectionChar) {
		protectedField = false;
		unprotectedField = false;
		unknownFieldState = false;
		
		switch (fieldProtectionChar){
		case 'P':
			this.fieldProtection = FIELD_PROTECTION_PROTECTED;
			protectedField = true;
			break;
		case 'U':
			this.fieldProtection = FIELD_PROTECTION_UNPROTECTED;
			unprotectedField = true;
			break;
		default:
			this.fieldProtection = FIELD_PROTECTION_UNKNOWN;
			unknownFieldState = true;
			break;
		}	
	}
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getConnectionState() {
		return connectionState;
	}

	public void setConnectionState(String connectionState) {
		this.connectionState = connectionState;
	}
	
	/**
	 * Takes a single character that tells us if we are connected, followed,
	 * when connected, by the name of the host we are connected to.
	 * @param connectionStatus
	 */
	public void setConnectionStateAndHostName(String connectionStatus) {
		// The first character is kept as the connection state, so the string must hold at least
		// one character or substring throws.
		connectionState = connectionStatus.substring(0, 1);
		if (connectionStatus.charAt(0) == 'C') {
			// For a connected status, the host name drops the first two characters and the last
			// one. For example, "C(host)" has length 7, and substring(2, 6) gives "host".
			hostName = connectionStatus.substring(2, connectionStatus.length() - 1);
		}
		else
			hostName = HOST_NOT_CONNECTED;
	}

	public String getEmulatorMode() {
		return emulatorMode;
	}

	/**
	 * Unlike the other char setters, this one has no flag fields to update and only picks the mode
	 * string. For example, 'I' gives "3270_mode" and an unlisted code gives "unknown".
	 */
	public void setEmulatorMode(char emulatorModeCharacter) {
		switch (emulatorModeCharacter) {
		case 'P':
			this.emulatorMode = EMULATOR_MODE_NVT_UNNEGOCIATED;
			break;
		case 'C':
			this.emulatorMode = EMULATOR_MODE_NVT_CHARACTER;
			break;
		case 'L':
			this.emulatorMode = EMULATOR_MODE_NVT_LINE;
			break;
		case 'I':
			this.emulatorMode = EMULATOR_MODE_3270;
			break;
		case 'N':
			this.emulatorMode = EMULATOR_MODE_NOT_CONNECTED;
			break;
		default:
			this.emulatorMode = EMULATOR_MODE_UNKNOWN;
			break;
	}

	}

	public int getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(int modNum) {
		// if modelNumber not in list then set it to invalid (-1)
		if (modNum < 2 || modNum > 5) {
			this.modelNumber = -1;
		} else {
			this.modelNumber = modNum;
		}
	}

	public int getScreenRows() {
		return screenRows;
	}

	public void setScreenRows(int screenRows) {
		this.screenRows = screenRows;
	}

	public int getScreenColumns() {
		return screenColumns;
	}

	public void setScreenColumns(int screenColumns) {
		this.screenColumns = screenColumns;
	}

	public int getCursorRow() {
		return cursorRow;
	}

	public void setCursorRow(int cursorRow) {
		this.cursorRow = cursorRow;
	}

	public int getCursorColumn() {
		return cursorColumn;
	}

	public void setCursorColumn(int cursorColumn) {
		this.cursorColumn = cursorColumn;
	}

	public int getWindowID() {
		return windowID;
	}
	
	public void setWindowID(String hexWindowID) {
		// The id is reset to 0 first, so an input that is null, blank, has no lowercase x or does
		// not parse leaves the id at 0.
		windowID = 0;
		if (hexWindowID == null || hexWindowID.trim().isEmpty())
			return;
		
		// Splits on lowercase 'x' and parses the piece after it as hexadecimal, so "0x1a" gives
		// 26. "0X1A" has no lowercase x, stays one piece and yields 0. Only the second piece is
		// read, so "0x1x2" parses "1" and gives 1.
		String[] hexString = hexWindowID.split("x");
				
		if (hexString != null && hexString.length > 1) {
			try {
				// A piece that is not valid hex, such as "zz" from "0xzz", makes parseInt throw,
				// and the catch keeps the id at 0.
				this.windowID = Integer.parseInt(hexString[1], 16);
			} catch (Exception e) {
				this.windowID = 0;
			}
		}
	}
	public void setWindowID(int windowID) {
		this.windowID = windowID;
	}

	public String getExecutionTime() {
		return executionTime;
	}

	/**
	 * "-" is turned into "0.000", and any other value, null included, is stored unchanged.
	 */
	public void setExecutionTime(String execTime) {
		if (!"-".equals(execTime))
		this.executionTime = execTime;
		else
			this.executionTime = EXECUTION_TIME_ZERO;
	}

	public boolean isFormattedScreen() {
		return formattedScreen;
	}

	public void setFormattedScreen(boolean formattedScreen) {
		this.formattedScreen = formattedScreen;
	}

	public boolean isUnformattedScreen() {
		return unformattedScreen;
	}

	public void setUnformattedScreen(boolean unformattedScreen) {
		this.unformattedScreen = unformattedScreen;
	}

	public boolean isUnknownScreenFormat() {
		return unknownScreenFormat;
	}

	public void setUnknownScreenFormat(boolean unknownScreenFormat) {
		this.unknownScreenFormat = unknownScreenFormat;
	}

	public boolean isKeyboardLocked() {
		return keyboardLocked;
	}

	public void setKeyboardLocked(boolean keyboardLocked) {
		this.keyboardLocked = keyboardLocked;
	}

	public boolean isKeyboardUnlocked() {
		return keyboardUnlocked;
	}

	public void setKeyboardUnlocked(boolean keyboardUnlocked) {
		this.keyboardUnlocked = keyboardUnlocked;
	}

	public boolean isUnknownKeyboardState() {
		return unknownKeyboardState;
	}

	public void setUnknownKeyboardState(boolean unknownKeyboardState) {
		this.unknownKeyboardState = unknownKeyboardState;
	}

	public boolean isUnprotectedField() {
		return unprotectedField;
	}

	public void setUnprotectedField(boolean unprotectedField) {
		this.unprotectedField = unprotectedField;
	}

	public boolean isProtectedField() {
		return protectedField;
	}

	public void setProtectedField(boolean protectedField) {
		this.protectedField = protectedField;
	}

	public boolean isUnknownFieldState() {
		return unknownFieldState;
	}

	public void setUnknownFieldState(boolean unknownFieldState) {
		this.unknownFieldState = unknownFieldState;
	}

	/**
	 * These String overloads store the text only and leave the boolean flags as they were, so a
	 * caller using them must also set the matching flags.
	 */
	public void setKeyboardState(String keyboardState) {
		this.keyboardState = keyboardState;
	}

	public void setScreenFormatting(String screenFormatting) {
		this.screenFormatting = screenFormatting;
	}

	public void setFieldProtection(String fieldProtection) {
		this.fieldProtection = fieldProtection;
	}

	public void setEmulatorMode(String emulatorMode) {
		this.emulatorMode = emulatorMode;
	}

}

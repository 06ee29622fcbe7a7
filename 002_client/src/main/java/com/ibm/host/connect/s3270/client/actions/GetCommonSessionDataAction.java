/*
 * Gathers the emulator-wide settings held by the shared sessions controller and the host platform
 * flags into one CommonSessionData object, and returns it as a JSON string. The settings are
 * translation texts, colours, fonts, keyboard mappings, code pages, screen sizes, model names,
 * help texts and the browser choice. Both entry points run the same path: processRequest forwards
 * to invokeAction, which reads the controller, fills the object, serializes it with Gson and, when
 * a wrapper can be found for the caller, logs the result. The request parameters are used only to
 * find that wrapper, so the returned data does not depend on them.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.CodePageProperty;
import com.ibm.host.connect.s3270.client.model.ColorProperty;
import com.ibm.host.connect.s3270.client.model.CommonSessionData;
import com.ibm.host.connect.s3270.client.model.KeyboardMapping;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.ScreenSizeProperty;
import com.ibm.host.connect.s3270.client.model.SessionFonts;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The server action used to communicate with the client's MVC framework to get
 * the Common Session Data used by the client application during the RCE
 * session.
 * 
 */
public class GetCommonSessionDataAction implements IModelActionRequester, IModelActionInvoker, Serializable {

	private static final long serialVersionUID = 1L;
	protected SharedClientWorkersUtility sharedClientWorkersUtility;
	/**
	 * Source of every setting placed in the common data; it is fixed when the instance is built.
	 */
	protected AvailableEmulatorSessionsController sessionsController;
	protected Gson gsonObjectInstance;

	/**
	 * A GetCommonSessionDataAction class instance constructor that initializes
	 * the Common Session Data Action's associated objects
	 */
	public GetCommonSessionDataAction() {
		gsonObjectInstance = new Gson();
		// The utility is needed only to obtain the sessions controller on the next line.
		sharedClientWorkersUtility = new SharedClientWorkersUtility();
		sessionsController = sharedClientWorkersUtility.getSessionsController();
	}

	@Override
	public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {

		String jsonString = null;

		// The first seven values feed the CommonSessionData constructor; the help texts and the
		// browser flag read here are applied later through setters.
		HashMap<String, String> translationTexts = sessionsController.getTranslationTexts();
		ArrayList<ColorProperty> availableColors = sessionsController.getAvailableColors();
		ArrayList<SessionFonts> availableFonts = sessionsController.getAvailableFonts();
		KeyboardMapping keyboardMapping = sessionsController.getKeyboardMapping();
		ArrayList<CodePageProperty> availableCodePages = sessionsController.getAvailableCodePages();
		ArrayList<ScreenSizeProperty> availableScreenSizes = sessionsController.getAvailableScreenSizes();
		ArrayList<String> availableModelNames = sessionsController.getAvailableModelNames();
		String sessionPropertiesHelp = sessionsController.getSessionPropertiesHelp();
		String keyboardRemapHelp = sessionsController.getKeyboardRemapHelp();
		String sessionStylingsHelp = sessionsController.getSessionStylingsHelp();
		String mainEmulatorHelp = sessionsController.getMainEmulatorHelp();
		boolean useDefautBrowser = sessionsController.isUseDefaultBrowser();

		CommonSessionData commonData = new CommonSessionData(translationTexts, availableColors, availableFonts, keyboardMapping, availableCodePages, availableScreenSizes,
				availableModelNames);

		// The control-key mappings and the left and right control keys are not constructor
		// arguments, so they are set after construction.
		KeyboardMapping defaultControlKeyMappings = sessionsController.getDefaultControlKeyMappings();
		KeyboardMapping controlKeyMappingsSelection = sessionsController.getControlKeyMappingsSelection();

		commonData.setDefaultControlKeyMappings(defaultControlKeyMappings);
		commonData.setControlKeyMappingsSelection(controlKeyMappingsSelection);
		commonData.setLeftControlKey(sessionsController.getLeftControlKey());
		commonData.setRightControlKey(sessionsController.getRightControlKey());

		// The platform flags come from ClientWrapperUtility rather than the sessions controller,
		// and each one is set from its own check.
		commonData.setAix(ClientWrapperUtility.isAix());
		commonData.setLinux(ClientWrapperUtility.isLinux());
		commonData.setMac(ClientWrapperUtility.isMac());
		commonData.setWindows(ClientWrapperUtility.isWindows());
		commonData.setZos(ClientWrapperUtility.isZos());
		commonData.setUnix(ClientWrapperUtility.isUnix());

		commonData.setSessionPropertiesHelp(sessionPropertiesHelp);
		commonData.setKeyboardRemapHelp(keyboardRemapHelp);
		commonData.setSessionStylingsHelp(sessionStylingsHelp);
		commonData.setMainEmulatorHelp(mainEmulatorHelp);

		commonData.setUseDefaultBrowser(useDefautBrowser);

		// The object is serialized before the logging check, so the JSON is returned even when the
		// caller is not a wrapper connector or no wrapper is found.
		jsonString = gsonObjectInstance.toJson(commonData);

		// Logging needs both a connector caller and a resolved wrapper, which supplies the logger
		// and the session's special data; the full JSON text goes into the activity log.
		if (callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper encapsulatedWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
			if (encapsulatedWrapper != null) {
				Object sessionSpecialData = encapsulatedWrapper.getSpecialData();
				ITerminalActivityLogger logger = encapsulatedWrapper.getLogger();
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetCommonSessionDataAction - "
								+ "Successfully got the Common Session Data. jsonString is:\n" + jsonString);
			}
		}

		return jsonString;
	}

	/**
	 * Delegates to invokeAction, so both interface entry points return the same string.
	 */
	@Override
	public Object processRequest(ModelActionParms parms, Object callbackDriver) {
		return invokeAction(parms, callbackDriver);
	}

}

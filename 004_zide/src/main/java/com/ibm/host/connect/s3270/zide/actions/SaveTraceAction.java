package com.ibm.host.connect.s3270.zide.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.actions.IModelActionInvoker;
import com.ibm.host.connect.s3270.client.actions.IModelActionRequester;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.workers.SegmentContainer;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.visualization.workers.IGenericDataContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Get a request from the model operation the user requested to share a trace. Using a UI prompt
 * obtain destination location to persist the information.
 */
public class SaveTraceAction implements
        IModelActionRequester, IModelActionInvoker, Serializable {

    private static final long serialVersionUID = 1L;

    // Need this for translating between Strings and Arrays
    protected Gson gsonObjectInstance;
    
    
    /**
     * Index number of the segment being processed
     */
    protected int currentSegmentIndex = -1;
    
    /**
     * Total number of segments for this trace file
     */
    protected int totalSegmentCount = -1;
    
    /**
     * Number of segments that have been received by the server and cached for this process
     */
    protected int segmentsProcessed = 0;
    
    /**
     * Cache for the received trace text segments
     */
    protected String[] traceSegments = null;
    
    /**
     * key to uniquely identify this trace
     */
    protected String key = null;

    /**
     * Default constructor
     */
    public SaveTraceAction() {
        gsonObjectInstance = new Gson();
    }

    /**
     * Save the trace during a trace session - this is separated out to make the client/server
     * implementations to be separate so different clients can provide their own implementations of
     * persisting this information. The output file name defaults to the system name, but the user
     * has the capability to change this.
     * 
     * @param actionParms
     *            the parameters from the invocation of this action.
     * @param callbackDriver
     *            the callbackDriver (not used in this case)
     */

    @Override
    public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {

        String jsonString = null;

        String systemName = actionParms.getParameterValue("systemName");
        String sessionProfileId = actionParms.getParameterValue("sessionProfileId");
        String sessionId = actionParms.getParameterValue("sessionId");
        String sessionKey = TerminalSessionUtil.getUserSessionKey(systemName, sessionProfileId, sessionId);
        String segmentIndex = actionParms.getParameterValue("segmentIndex");
        String segmentCount = actionParms.getParameterValue("segmentCount");
        String segmentKey = actionParms.getParameterValue("segmentKey");
        String traceText = actionParms.getParameterValue("traceText");
        StringBuffer traceBuffer = null;
        
        try {
            if (segmentIndex != null) {
                currentSegmentIndex = Integer.parseInt(segmentIndex);
            } else {
                currentSegmentIndex = 1;
                segmentsProcessed = 1;
            }
                
            if (segmentCount != null) {
                totalSegmentCount = Integer.parseInt(segmentCount);
            } else {
                totalSegmentCount = 1;
                segmentsProcessed = 1;
            }
                
        } catch (NumberFormatException e) {
            e.printStackTrace();
            segmentsProcessed = 1;
            currentSegmentIndex = 0;
            totalSegmentCount = 1;
        }
        
        if (segmentIndex != null &&
                segmentCount != null &&
                segmentKey != null &&
                currentSegmentIndex > 0 &&
                currentSegmentIndex <= totalSegmentCount) {
                
            IGenericDataContainer dataContainer = WorkersUtility.getGenericDataContainer();
            
            if (dataContainer != null) {
                Object genericData = dataContainer.retrieveGenericData(sessionKey, segmentKey);
                
                if (genericData == null || genericData instanceof SegmentContainer) {
                    String genericDataKey = null;
                    if (genericData != null) {
                        genericDataKey = ((SegmentContainer)genericData).getKey();
                    }
                    
                    SegmentContainer segmentContainer;
                    if (genericData == null || //it doesn't exist yet in the GenericDataContainer
                            !genericDataKey.equals(segmentKey)) { //this sessionKey and segmentKey combination exists but a different segmentKey is stored
                        //store segmentKey and initialize
                        segmentsProcessed = 0;
                        key = segmentKey;
                        traceSegments = new String[totalSegmentCount];
                        for (int i = 0; i < totalSegmentCount; i++) {
                            traceSegments[i] = null;
                        }
                        segmentContainer = new SegmentContainer(currentSegmentIndex, totalSegmentCount, segmentsProcessed, traceSegments, key);
                        dataContainer.storeGenericData(sessionKey, segmentKey, segmentContainer);
                    } else {
                        segmentContainer = (SegmentContainer)genericData;
                        segmentsProcessed = segmentContainer.getSegmentsProcessed();
                        key = segmentContainer.getKey();
                        traceSegments = segmentContainer.getSegments();
                        totalSegmentCount = segmentContainer.getTotalSegmentCount();
                    }
                    
                    if (traceSegments != null &&
                            currentSegmentIndex <= totalSegmentCount &&
                            totalSegmentCount <= traceSegments.length) {
                        if(traceSegments[currentSegmentIndex - 1] == null) {
                            ++segmentsProcessed;
                        }                    
                        traceSegments[currentSegmentIndex - 1] = traceText;
                        
                        if (segmentsProcessed >= totalSegmentCount) {
                            traceBuffer = new StringBuffer();
                            for (int i = 0; i < totalSegmentCount; i++) {
                                traceBuffer.append(traceSegments[i]);    
                            }
                            traceSegments = null;
                            segmentContainer = null;
                            dataContainer.storeGenericData(sessionKey, segmentKey, segmentContainer);
                        } else {
                            // Update segment index and count in the container if the container existed, or if it needs to be updated
                            segmentContainer.setCurrentSegmentIndex(currentSegmentIndex);
                            segmentContainer.setSegmentsProcessed(segmentsProcessed);
                        }
                    }
                }
            }
        }
        
        if (segmentsProcessed >= totalSegmentCount && traceBuffer == null) {
            traceBuffer = new StringBuffer(traceText);
            segmentsProcessed = 1;
            currentSegmentIndex = 0;
            totalSegmentCount = 1;
        }

        if (segmentsProcessed >= totalSegmentCount) {
            final String traceCompleteText = unicodeToChar(traceBuffer.toString());
    
           
            /*
             * Request user input, provide the system name as default file name, with extension .txt
             */
            Display.getDefault().asyncExec(new Runnable() {
    
                public void run() {
                    Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    FileDialog dialog = new FileDialog(shell, SWT.SAVE);
                    dialog.setOverwrite(true);
                    /*
                     * The right way to set the default extension filter for the persisted file and also
                     * as a filter so the file chooser will recognize the extension
                     */
                    final String filePathExt = ".txt";
    
                    String[] fileExts = new String[] { "*" + filePathExt };
    
                    // filter the entries in the dialog
                    dialog.setFilterExtensions(fileExts);
    
                    dialog.setFileName(systemName);
                    String traceFileLocation = dialog.open();
                    if ((traceFileLocation != null) && (traceFileLocation.trim().length() > 0)) {
                        IPath traceFilePath = new Path(traceFileLocation).removeFileExtension();
                        boolean overwriteCurrentFile = dialog.getOverwrite();
                        /*
                         * Overwrite only allowed when dialog overwrite is true which indicates that the user
                         * has been asked and has answered in the affirmative to overwrite the current file.
                         */
                        if (!traceFilePath.equals(traceFilePath) || overwriteCurrentFile) {
                            saveTrace(traceFileLocation, traceCompleteText);
                        }
                    }
                }
            });
        }
        

        return jsonString;

    }

    /**
     * Implementation of the invoke that takes the same arguments as the processRequest routine. The
     * callback driver should be used to register for notifications of messages sent over channel
     * that are generated by the external model operation, out of band.
     */
    @Override
    public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
        return processRequest(actionParms, callbackDriver);
    }

    /**
     * Save the trace text to the path provided.
     * 
     * @param defaultFilePath
     *            the location to store the trace file, as chosen in the save file dialog.
     * @param text
     *            the trace text to write
     */
    protected void saveTrace(String defaultFilePath, String text) {
        if ((defaultFilePath != null) && (defaultFilePath.trim().length() > 0)) {
            Path dialogFilePath = new Path(defaultFilePath);

            if (defaultFilePath != null) {

                File file = new File(dialogFilePath.toOSString());

                if (!file.exists()) {
                    // Create the new file
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // write to the file
                try (FileOutputStream fos = new FileOutputStream(file);
                        OutputStreamWriter osw = new OutputStreamWriter(fos);
                        Writer w = new BufferedWriter(osw)) {
                    w.write(text);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Utility function to convert a unicode string into its character value equivalent using regular
     * expression looking for pattern \\uhhhh where h is in the set [0-9a-fA-F] converting that
     * character to one char value. This will be used to convert the text to a CR/LF delimited text
     * file
     * 
     * @param text
     *            text to be processed
     * @return converted text
     */
    protected String unicodeToChar(String text) {
        Pattern compile = Pattern.compile("(\\\\u[0-9a-fA-F]{4})");
        Matcher matcher = compile.matcher(text);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            matcher.appendReplacement(sb,
                    Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group().substring(2), 16))));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

}

package com.ibm.host.connect.s3270.zide.workers;

import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelContainerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Model registration and retrieval worker
 * <br>
 * This class implements the IModelContainer API in order to register and retrieve
 * models from the NUMMEL work manager.
 * 
 */
public class ModelContainer implements Serializable, IModelContainer {

	private static final long serialVersionUID = 1L;
	
	protected VisualizationController controller;
	/**
	 * Both fields hold the values from the last storeModelInfo call and stay null until then.
	 */
	protected String modelComponentId = null;
	protected String modelName = null;
	
	
	/**
	 * Default constructor
	 */
	public ModelContainer(){
		controller = VisualizationController.getInstance(); 
	}
	
	
	/**
	 * method used to store the model.
	 * First, the model container information is built using the modelInput, style and parms.
	 * Then, the model container information is saved in the work manager.
	 * @param modelInput: Object
	 * @param style: Object
	 * @param parms: Object
	 */
	@Override
	public void storeModelInfo(Object modelInput, Object style, Object parms) {
		// parms must be a FlowModelInfo, or the cast throws ClassCastException here.
		ModelContainerInfo modelInfo = new ModelContainerInfo(modelInput, style, (FlowModelInfo)parms);

		modelComponentId = ((FlowModelInfo) parms).getComponentId();
		modelName = ((FlowModelInfo) parms).getModelName();

		// The info is keyed by the flow model's component id and model name, the same pair the
		// retrieve methods take.
		controller.registerModelInfo(modelComponentId, modelName, modelInfo);
	}
	


	/**
	 * method retrieving the model
	 * @param componentId: String
	 * @param modelName: String
	 * @return Object
	 */
	public Object retrieveModel(String componentId, String modelName) {
		// Expects a model registered under this pair whose model object is an InputStream. The
		// whole stream is read here.
		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);
		
		InputStream inputStream = (InputStream) modelInfo.getModel();
		Object modelRetrieved = "";
		// wrap a reader around the input stream
		String line = null;
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer modelBuffer = new StringBuffer(); 
		try {
			// Line breaks are dropped and the lines are joined with no separator.
			while ((line=bufferedReader.readLine())!=null)
			{
				modelBuffer.append(line);
				
			}
			modelRetrieved = modelBuffer.toString();
		} catch (IOException e) {
			// On a read error the result stays the empty string.
			e.printStackTrace();
		} finally {
			// close the connection
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return modelRetrieved;
	}
	

	/**
	 * method used to retrieve the style
	 * @param componentId: String
	 * @param modelName: String
	 * @return Object
	 */
	public Object retrieveStyle(String componentId, String modelName) {
		ModelContainerInfo  modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);
		Object style = modelInfo.getStyle();
		
		return style;
	}

	
	/**
	 * method used to retrieve the parms
	 * @param componentId: String
	 * @param modelName: String
	 * @return Object
	 */
	@Override
	public Object retrieveParms(String componentId, String modelName) {
		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);
		FlowModelInfo parms;
		
		// A missing registration gives null parms.
		if (modelInfo != null) {
			parms = modelInfo.getParms();
		} else {
			parms = null;
		}
		return parms;
	}
	
	
	/**
	 * method used to retrieve the model container information.
	 * 
	 * @param componentId: String
	 * @param modelName: String
	 * @return ModelContainerInfo
	 */
	public ModelContainerInfo getModelContainerInfo(String componentId, String modelName) {
		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);
		
		return modelInfo;
	}


	/**
	 * method used to retrieve the model component name
	 */
	@Override
	public String getModelComponentId() {
		return modelComponentId;
	}
	
	
	/**
	 * method used to retrieve the model name
	 */
	@Override
	public String getModelName() {
		return modelName;
	}
}

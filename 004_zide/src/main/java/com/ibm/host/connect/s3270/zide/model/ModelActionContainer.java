package com.ibm.host.connect.s3270.zide.model;

import com.ibm.host.connect.s3270.client.actions.ModelAction;
import com.ibm.visualization.api.ModelActionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

//This class will hold an ArrayList of ModelAction, and also have a function (getActionFor)
//to search through its internal  ArrayList for a ModelAction with a matching id.

public class ModelActionContainer implements Serializable{
	
	private static final long serialVersionUID = 1L;
	

	private ArrayList<ModelAction> actions = null;
	private ArrayList<ModelAction> nonMenuActions = null;

	public ArrayList<ModelAction> getActions() {
		return actions;
	}

	public void setActions(ArrayList<ModelAction> actions) {
		this.actions = actions;
	}

	public ArrayList<ModelAction> getNonMenuActions() {
		return nonMenuActions;
	}

	public void setNonMenuActions(ArrayList<ModelAction> nonMenuActions) {
		this.nonMenuActions = nonMenuActions;
	}
	
	/*
	 * Function: getActionFor - find the menu or non-menu ModelAction whose id matches
	 * (ignoring case)
	 */
	public ModelAction getActionFor(String actionId, ModelActionType type) {
		ModelAction modelAction = null;
		
		ArrayList<ModelAction> actionsToUse;
		if(type == ModelActionType.MENU) {
			actionsToUse = this.actions;
		}
		else {
			actionsToUse = this.nonMenuActions;
		}
			
		
		if ((actionsToUse != null) && (actionId != null)){
			
			for(ModelAction action : actionsToUse) {
				if(action.getId().equalsIgnoreCase(actionId)) {
					modelAction = action;
					break;
				}
			}
		}

		return modelAction;
	}

}

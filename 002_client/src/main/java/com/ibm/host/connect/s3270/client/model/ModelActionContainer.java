/*
 * Holds two lists of actions, menu and non-menu, and finds an action by id in one of them.
 * getActionFor searches the menu list only for ModelActionType.MENU and the non-menu list for any
 * other type, null included. It returns the first action whose id matches, or null when the chosen
 * list or the id is null or nothing matches.
 */
package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.client.actions.ModelAction;
import com.ibm.visualization.api.ModelActionType;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * An object to describe actions associated with 3270 terminal models. 
 */
public class ModelActionContainer implements Serializable {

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

	public ModelAction getActionFor(String actionId, ModelActionType actionType) {

		ModelAction action = null;
		ArrayList<ModelAction> actionsToUse = null;

		if (actionType == ModelActionType.MENU)
			actionsToUse = this.actions;
		else
			actionsToUse = this.nonMenuActions;

		if (actionsToUse != null && actionId != null) {

			for (ModelAction currentAction : actionsToUse) {

				// The match ignores case, so "Enter" finds an action with id "enter"; every action
				// in the list must have a non-null id, since getId() is dereferenced.
				if (currentAction.getId().equalsIgnoreCase(actionId)) {
					action = currentAction;
					break;
				}
			}
		}

		return action;
	}

}

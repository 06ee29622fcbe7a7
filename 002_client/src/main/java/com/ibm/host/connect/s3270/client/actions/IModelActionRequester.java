package com.ibm.host.connect.s3270.client.actions;

import com.ibm.host.connect.s3270.client.model.ModelActionParms;

/*
 * Interface implemented by Action classes that process a request with action parameters and a callback driver.
 */
public interface IModelActionRequester {
   public Object processRequest(ModelActionParms actionParms, Object requestObject);
}

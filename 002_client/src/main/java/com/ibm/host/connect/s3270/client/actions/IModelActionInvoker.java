package com.ibm.host.connect.s3270.client.actions;

import com.ibm.host.connect.s3270.client.model.ModelActionParms;

/*
 * Interface implemented by Action classes that can be invoked with action parameters and a callback driver.
 */
public interface IModelActionInvoker {
   public Object invokeAction(ModelActionParms actionParms, Object requestObject);
}

/*
 * Reports the creation of a datapoint: the mapped Datapoint on success, otherwise the error type
 * and message.
 */
package it.zensalio.ayla.callback;

import app.ayla.model.Datapoint;

public interface MiteNiaCreateDatapointCB<T> {

    void onCreateDatapointOk(Datapoint<T> datapoint);

    void onCreateDatapointError(String errorType, String errorMessage);

}

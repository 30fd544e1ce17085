/*
 * Receives fetched datapoints, whose values are already converted to String, or an error type and
 * message.
 */
package it.zensalio.ayla.callback;

import app.ayla.model.Datapoint;

import java.util.List;

public interface MiteNiaFetchDatapointsCB {

    void onFetchDatapointsOk(List<Datapoint<String>> datapointList);

    void onFetchDatapointsError(String errorType, String errorMessage);

}

package it.zensalio.ayla.callback;

import it.zensalio.ayla.dto.AylaDatapointDto;

/**
 * Callback for a datapoint upload; T is the value type of the created datapoint.
 */
public interface MiteNiaCreateDatapointCB<T> {

    void onCreateDatapointOk(AylaDatapointDto<T> datapoint);

    void onCreateDatapointError(String errorType, String errorMessage);

}

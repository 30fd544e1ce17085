package it.zensalio.ayla.callback;

import it.zensalio.ayla.dto.AylaDatapointDto;

import java.util.List;

/**
 * All fetched values arrive as strings, whatever the property type.
 */
public interface MiteNiaFetchDatapointsCB {

    void onFetchDatapointsOk(List<AylaDatapointDto<String>> datapointList);

    void onFetchDatapointsError(String errorType, String errorMessage);

}

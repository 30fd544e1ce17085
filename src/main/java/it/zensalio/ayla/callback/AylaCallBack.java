package it.zensalio.ayla.callback;

import com.mitenia.aylasdk.change.PropertyChange;

import it.zensalio.ayla.dto.AylaAuthInfoDto;
import it.zensalio.ayla.dto.AylaDatapointDto;
import it.zensalio.ayla.dto.AylaDeviceDto;
import it.zensalio.ayla.dto.DeviceManagerInitErrorDto;

import java.util.List;

/**
 * A cloud callback that screens extend, overriding only the events they handle: the others do nothing,
 * and every error ends in {@link #onError(String, String)}.
 */
public abstract class AylaCallBack implements MiteNiaCB<String> {

    public void onError(String errorType, String errorMsg) {
    }

    @Override
    public void onTokenAuthOK(AylaAuthInfoDto auth) {
    }

    @Override
    public void onTokenAuthError(Integer statusCode, String errorMessage) {
        onError(String.valueOf(statusCode), errorMessage);
    }

    @Override
    public void onAuthOk(AylaAuthInfoDto auth) {
    }

    @Override
    public void onAuthError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceManagerReady() {
    }

    @Override
    public void onDeviceManagerInitCompleteError(List<DeviceManagerInitErrorDto> errors) {
        for (DeviceManagerInitErrorDto error : errors) onError(error.getErrorType(), error.getMessage());
    }

    @Override
    public void onDeviceManagerInitFailure(String errorType, String errorMessage, String deviceManagerState) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceManagerDeviceListChanged(List<AylaDeviceDto> devicesAdded, List<String> devicesRemoved) {
    }

    @Override
    public void onDeviceManagerError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceChange(AylaDeviceDto device) {
    }

    @Override
    public void onDeviceChangeList(AylaDeviceDto device) {
    }

    @Override
    public void onDeviceChangeField(AylaDeviceDto device) {
    }

    @Override
    public void onDeviceChangeProperty(AylaDeviceDto device) {
    }

    @Override
    public void onSingleChangeProperty(String deviceDsn, PropertyChange propertyChange) {
    }

    @Override
    public void onDeviceError(AylaDeviceDto device, String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceLanStateChange(AylaDeviceDto device, boolean lanModeEnabled) {
    }

    @Override
    public void onDeviceLanStateChangeOk(AylaDeviceDto device, boolean lanModeEnabled) {
    }

    @Override
    public void onDeviceLanStateChangeError(AylaDeviceDto device, String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onFetchDatapointsOk(List<AylaDatapointDto<String>> datapointList) {
    }

    @Override
    public void onFetchDatapointsError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onCreateDatapointOk(AylaDatapointDto<String> datapoint) {
    }

    @Override
    public void onCreateDatapointError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }
}

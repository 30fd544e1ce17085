/*
 * Gives every MiteNiaCB event a default body so a subclass overrides just what it needs. Success
 * and change events do nothing. Each error event reduces its arguments to a type and a message and
 * forwards them, so one override of onError covers them all.
 */
package it.zensalio.ayla.callback;

import com.mitenia.aylasdk.change.PropertyChange;

import app.ayla.model.AuthResult;
import app.ayla.model.Datapoint;
import app.ayla.model.DeviceError;
import app.ayla.model.PropertyStore;

import java.util.List;

/**
 * A cloud callback that screens extend, overriding only the events they handle: the others do nothing,
 * and every error ends in {@link #onError(String, String)}.
 */
public abstract class AylaCallBack implements MiteNiaCB<String> {

    /**
     * The single sink for failures from token sign-in, sign-in, device manager, devices, LAN mode
     * and datapoints; an override can tell them apart only by errorType and message.
     */
    public void onError(String errorType, String errorMsg) {
    }

    @Override
    public void onTokenAuthOK(AuthResult auth) {
    }

    @Override
    public void onTokenAuthError(Integer statusCode, String errorMessage) {
        // The status code becomes the errorType text; a null code becomes the text "null" through
        // String.valueOf.
        onError(String.valueOf(statusCode), errorMessage);
    }

    @Override
    public void onAuthOk(AuthResult auth) {
    }

    @Override
    public void onAuthError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceManagerReady() {
    }

    @Override
    public void onDeviceManagerInitCompleteError(List<DeviceError> errors) {
        // One onError call per device error, in list order; an empty list produces none, and a
        // null list throws in the loop.
        for (DeviceError error : errors) onError(error.getErrorType(), error.getMessage());
    }

    @Override
    public void onDeviceManagerInitFailure(String errorType, String errorMessage, String deviceManagerState) {
        // The device manager state is dropped; only type and message reach onError.
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceManagerDeviceListChanged(List<PropertyStore> devicesAdded, List<String> devicesRemoved) {
    }

    @Override
    public void onDeviceManagerError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceChange(PropertyStore device) {
    }

    @Override
    public void onDeviceChangeList(PropertyStore device) {
    }

    @Override
    public void onDeviceChangeField(PropertyStore device) {
    }

    @Override
    public void onDeviceChangeProperty(PropertyStore device) {
    }

    @Override
    public void onSingleChangeProperty(String deviceDsn, PropertyChange propertyChange) {
    }

    @Override
    public void onDeviceError(PropertyStore device, String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onDeviceLanStateChange(PropertyStore device, boolean lanModeEnabled) {
    }

    @Override
    public void onDeviceLanStateChangeOk(PropertyStore device, boolean lanModeEnabled) {
    }

    @Override
    public void onDeviceLanStateChangeError(PropertyStore device, String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onFetchDatapointsOk(List<Datapoint<String>> datapointList) {
    }

    @Override
    public void onFetchDatapointsError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }

    @Override
    public void onCreateDatapointOk(Datapoint<String> datapoint) {
    }

    @Override
    public void onCreateDatapointError(String errorType, String errorMessage) {
        onError(errorType, errorMessage);
    }
}

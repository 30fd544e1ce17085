/*
 * Receives device manager events: an init failure with the manager state name, errors from single
 * devices during init, general errors, readiness, and device list changes given as added
 * PropertyStores and removed identifiers.
 */
package it.zensalio.ayla.callback;

import app.ayla.model.PropertyStore;
import app.ayla.model.DeviceError;

import java.util.List;

public interface MiteNiaDeviceManagerCB {

    void onDeviceManagerInitFailure(String errorType, String errorMessage, String deviceManagerState);

    void onDeviceManagerInitCompleteError(List<DeviceError> errors);

    void onDeviceManagerError(String errorType, String errorMessage);

    void onDeviceManagerReady();

    void onDeviceManagerDeviceListChanged(List<PropertyStore> devicesAdded, List<String> devicesRemoved);

}

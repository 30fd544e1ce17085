/*
 * Receives change events for each device, with the affected device passed as a PropertyStore. The
 * events cover general, list, field and property changes, single property changes identified by
 * the device DSN, device errors, and LAN mode state changes together with their success or
 * failure.
 */
package it.zensalio.ayla.callback;

import com.mitenia.aylasdk.change.PropertyChange;

import app.ayla.model.PropertyStore;

public interface MiteNiaDeviceChangedCB {

    void onDeviceChange(PropertyStore device);

    void onDeviceChangeList(PropertyStore device);

    void onDeviceChangeField(PropertyStore device);

    void onDeviceChangeProperty(PropertyStore device);

    void onSingleChangeProperty(String deviceDsn, PropertyChange propertyChange);

    void onDeviceError(PropertyStore device, String errorType, String errorMessage);

    void onDeviceLanStateChange(PropertyStore device, boolean lanModeEnabled);

    void onDeviceLanStateChangeOk(PropertyStore device, boolean lanModeEnabled);

    void onDeviceLanStateChangeError(PropertyStore device, String errorType, String errorMessage);
}

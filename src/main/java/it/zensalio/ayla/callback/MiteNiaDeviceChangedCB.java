package it.zensalio.ayla.callback;

import com.mitenia.aylasdk.change.PropertyChange;

import it.zensalio.ayla.dto.AylaDeviceDto;

/**
 * Device events forwarded to the app; the Lan methods report the Lan mode state and the outcome of
 * changing it.
 */
public interface MiteNiaDeviceChangedCB {

    void onDeviceChange(AylaDeviceDto device);

    void onDeviceChangeList(AylaDeviceDto device);

    void onDeviceChangeField(AylaDeviceDto device);

    void onDeviceChangeProperty(AylaDeviceDto device);

    /**
     * Carries a single property change, keyed by device DSN, without converting the device.
     */
    void onSingleChangeProperty(String deviceDsn, PropertyChange propertyChange);

    void onDeviceError(AylaDeviceDto device, String errorType, String errorMessage);

    void onDeviceLanStateChange(AylaDeviceDto device, boolean lanModeEnabled);

    void onDeviceLanStateChangeOk(AylaDeviceDto device, boolean lanModeEnabled);

    void onDeviceLanStateChangeError(AylaDeviceDto device, String errorType, String errorMessage);
}

package it.zensalio.ayla.listener;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;

import it.zensalio.ayla.callback.MiteNiaDeviceChangedCB;
import it.zensalio.ayla.dto.AylaDeviceDto;
import it.zensalio.ayla.utils.DeviceHelper;

/**
 * Forwards the changes of a cloud device to the app: every change as onDeviceChange, then by its kind (list,
 * property, or any other field); errors and LAN mode changes likewise.
 */
public class MiteNiaDeviceChangedListener implements AylaDevice.DeviceChangeListener {

    private static final String LOG_TAG = MiteNiaDeviceChangedListener.class.getSimpleName();

    private final MiteNiaDeviceChangedCB deviceChangedCB;

    public MiteNiaDeviceChangedListener(MiteNiaDeviceChangedCB deviceChangedCB) {
        this.deviceChangedCB = deviceChangedCB;
    }

    @Override
    public void deviceChanged(AylaDevice device, Change change) {
        AylaLog.d(LOG_TAG, "Device " + device.getDsn() + " changed: " + change);
        if (deviceChangedCB == null) return;
        AylaDeviceDto dto = DeviceHelper.convertWithManagedProperties(device);
        deviceChangedCB.onDeviceChange(dto);
        if (change instanceof ListChange) {
            deviceChangedCB.onDeviceChangeList(dto);
        } else if (change instanceof PropertyChange) {
            deviceChangedCB.onSingleChangeProperty(device.getDsn(), (PropertyChange) change);
            deviceChangedCB.onDeviceChangeProperty(dto);
        } else {
            deviceChangedCB.onDeviceChangeField(dto);
        }
    }

    @Override
    public void deviceError(AylaDevice device, AylaError error) {
        AylaLog.e(LOG_TAG, "Device " + device.getDsn() + " error (" + error.getErrorType().name() + "): " + error.getMessage());
        if (deviceChangedCB != null) {
            deviceChangedCB.onDeviceError(DeviceHelper.convertWithManagedProperties(device), error.getErrorType().name(), error.getMessage());
        }
    }

    @Override
    public void deviceLanStateChanged(AylaDevice device, boolean lanModeEnabled, AylaError error) {
        if (deviceChangedCB == null) return;
        AylaDeviceDto dto = DeviceHelper.convertWithManagedProperties(device);
        if (error == null) {
            deviceChangedCB.onDeviceLanStateChange(dto, lanModeEnabled);
        } else {
            deviceChangedCB.onDeviceLanStateChangeError(dto, error.getErrorType().name(), error.getMessage());
        }
    }
}

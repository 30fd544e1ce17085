/*
 * Adapts the SDK's device listener to the app's callbacks. Each SDK event is turned into a
 * PropertyStore through AylaDeviceMapper and sent to the one callback given at construction, with
 * error types passed as their enum names. A null callback turns every event into a no-op, apart
 * from the log line on a change.
 */
package it.zensalio.ayla.listener;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;

import app.ayla.mapper.AylaDeviceMapper;
import app.ayla.model.PropertyStore;
import it.zensalio.ayla.callback.MiteNiaDeviceChangedCB;

/** Passes a cloud machine's changes, errors and LAN state on to the adapter's callback. */
public class MiteNiaDeviceChangedListener implements AylaDevice.DeviceChangeListener {

    private static final String LOG_TAG = MiteNiaDeviceChangedListener.class.getSimpleName();

    private MiteNiaDeviceChangedCB deviceChangedCB;

    public MiteNiaDeviceChangedListener(MiteNiaDeviceChangedCB deviceChangedCB) {
        this.deviceChangedCB = deviceChangedCB;
    }

    @Override
    public void deviceChanged(AylaDevice device, Change change) {
        AylaLog.d(LOG_TAG, "Dispositivo " + device.getDsn() + " modificato: " + change);
        if (deviceChangedCB == null) return;
        // Only changes map the properties as well; errors and LAN events below use toDeviceModel.
        PropertyStore dto = AylaDeviceMapper.toDeviceModelWithProperties(device);
        // A change fires two callbacks: one for its kind, then onDeviceChange for every kind. A
        // property change also passes the raw PropertyChange with the dsn before the mapped store.
        if (change instanceof PropertyChange) {
            deviceChangedCB.onSingleChangeProperty(device.getDsn(), (PropertyChange) change);
            deviceChangedCB.onDeviceChangeProperty(dto);
        } else if (change instanceof ListChange) {
            deviceChangedCB.onDeviceChangeList(dto);
        } else {
            deviceChangedCB.onDeviceChangeField(dto);
        }
        deviceChangedCB.onDeviceChange(dto);
    }

    @Override
    public void deviceError(AylaDevice device, AylaError error) {
        if (deviceChangedCB != null) {
            deviceChangedCB.onDeviceError(AylaDeviceMapper.toDeviceModel(device), error.getErrorType().name(), error.getMessage());
        }
    }

    @Override
    public void deviceLanStateChanged(AylaDevice device, boolean lanModeEnabled, AylaError error) {
        if (deviceChangedCB == null) return;
        // A null error means the LAN mode switch went through; otherwise the error's type and
        // message go out with the device.
        if (error == null) {
            deviceChangedCB.onDeviceLanStateChange(AylaDeviceMapper.toDeviceModel(device), lanModeEnabled);
        } else {
            deviceChangedCB.onDeviceLanStateChangeError(AylaDeviceMapper.toDeviceModel(device), error.getErrorType().name(), error.getMessage());
        }
    }
}

/*
 * Reacts to Ayla device manager events for one named session and forwards them, reduced to strings
 * and app models, to an optional MiteNiaDeviceManagerCB. It attaches the given device change
 * listener to each device present when init completes and to each AylaDevice added later, so
 * per-device events reach that listener. Init errors become DeviceError entries keyed by DSN, and
 * list changes become mapped PropertyStore objects plus removed identifiers. Of all manager state
 * changes, only Ready is forwarded. The session name and the device change listener are required,
 * but the callback is not.
 */
package it.zensalio.ayla.listener;

import android.text.TextUtils;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;

import it.zensalio.ayla.callback.MiteNiaDeviceManagerCB;
import app.ayla.model.PropertyStore;
import app.ayla.model.DeviceError;
import app.ayla.mapper.AylaDeviceMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiteNiaDeviceManagerListener implements AylaDeviceManager.DeviceManagerListener {

    private static final String LOG_TAG = MiteNiaDeviceManagerListener.class.getSimpleName();

    private String sessionName;
    private MiteNiaDeviceManagerCB deviceManagerCB;
    private AylaDevice.DeviceChangeListener deviceChangeListener;

    public MiteNiaDeviceManagerListener(String sessionName, MiteNiaDeviceManagerCB deviceManagerCB, AylaDevice.DeviceChangeListener deviceChangeListener) {
        // The callback may be null, and each forwarding method checks it before use.
        if (TextUtils.isEmpty(sessionName) || deviceChangeListener == null) {
            throw new RuntimeException("Please specify an Ayla Networks session name and a listener for Ayla Networks device changes");
        }

        this.sessionName = sessionName;
        this.deviceManagerCB = deviceManagerCB;
        this.deviceChangeListener = deviceChangeListener;
    }

    @Override
    public void deviceManagerInitComplete(Map<String, AylaError> errors) {
        AylaLog.d(LOG_TAG, "Inizializzazione device manager completata");

        // Il device manager ha completato l'inizializzazione dei dispositivi
        if (MiteNia.sharedInstance() != null &&
                MiteNia.sharedInstance().getSessionManager(sessionName) != null &&
                MiteNia.sharedInstance().getSessionManager(sessionName).getDeviceManager() != null) {

            // Per ogni dispositivo rilevato vogliamo restare informati sul suo stato
            for (AylaDevice device : MiteNia.sharedInstance().getSessionManager(sessionName).getDeviceManager().getDevices()) {
                // Covers the devices the manager holds at this moment; devices that arrive later
                // get the listener in deviceListChanged.
                device.addListener(deviceChangeListener);
            }
        }

        // A null or empty error map reports nothing to the callback.
        if (errors != null && !errors.isEmpty()) {
            List<DeviceError> initErrors = new ArrayList<>();
            String separator = "";
            StringBuilder builder = new StringBuilder();

            // Each DSN yields one DeviceError and one block in the log. A null error value gives
            // empty strings in the DeviceError, but the word "generico" in the log.
            for (String dsn : errors.keySet()) {
                DeviceError error = new DeviceError();
                error.setDsn(dsn);
                error.setErrorType(errors.get(dsn) != null ? errors.get(dsn).getErrorType().name() : "");
                error.setMessage(errors.get(dsn) != null ? errors.get(dsn).getMessage() : "");
                initErrors.add(error);

                builder.append(separator);
                builder.append("DSN: ");
                builder.append(dsn);
                builder.append("\nErrore (");
                builder.append(errors.get(dsn) != null ? errors.get(dsn).getErrorType().name() : "generico");

                builder.append("): ");
                builder.append(errors.get(dsn) != null ? errors.get(dsn).getMessage() : "errore generico");
                // The separator is empty before the first entry, so two DSNs produce two blocks
                // divided by one blank line, with no blank line at the start.
                separator = "\n\n";
            }

            AylaLog.e(LOG_TAG, "Alcuni dispositivi hanno riportato errori durante l'inizializzazione\n" + builder.toString());

            if (deviceManagerCB != null) {
                deviceManagerCB.onDeviceManagerInitCompleteError(initErrors);
            }
        }
    }

    @Override
    public void deviceManagerInitFailure(AylaError error, AylaDeviceManager.DeviceManagerState state) {
        AylaLog.e(LOG_TAG, "Errore durante l'inizializzazione (" + error.getErrorType().name() + "): " + error.getMessage() + " (" + state.name() + ")");

        if (deviceManagerCB != null) {
            deviceManagerCB.onDeviceManagerInitFailure(error.getErrorType().name(), error.getMessage(), state.name());
        }
    }

    @Override
    public void deviceListChanged(ListChange change) {
        // All lists start empty, so a null change, or a change with null parts, still reaches the
        // callback with empty lists rather than nulls.
        List<PropertyStore> devicesAdded = new ArrayList<>();
        List<String> devicesAddedDsn = new ArrayList<>();
        List<String> devicesRemoved = new ArrayList<>();
        StringBuilder builderAdded = new StringBuilder();
        StringBuilder builderRemoved = new StringBuilder();
        String separatorAdded = "";
        String separatorRemoved = "";

        if (change != null) {
            if (change.getAddedItems() != null) {
                for (Object item : change.getAddedItems()) {
                    // Only AylaDevice items get the listener and are mapped. Any other item is
                    // logged as a warning and left out of both lists.
                    if (item instanceof AylaDevice) {
                        AylaDevice device = (AylaDevice) item;
                        device.addListener(deviceChangeListener);
                        // The mapper builds the PropertyStore including the device properties. The
                        // log below shows each device through its toString form.
                        devicesAdded.add(AylaDeviceMapper.toDeviceModelWithProperties(device));
                        devicesAddedDsn.add(device.getDsn());
                        builderAdded.append(separatorAdded);
                        builderAdded.append(item);
                        separatorAdded = ", ";
                    } else {
                        AylaLog.w(LOG_TAG, "Tipo dispositivo sconosciuto (classe java " + item.getClass().getCanonicalName() + ")");
                    }
                }
            }

            if (change.getRemovedIdentifiers() != null) {
                // Removed identifiers are copied as given, without mapping, and keep their order.
                devicesRemoved.addAll(change.getRemovedIdentifiers());
                for (String removedDevice : change.getRemovedIdentifiers()) {
                    builderRemoved.append(separatorRemoved);
                    builderRemoved.append(removedDevice);
                    separatorRemoved = ", ";
                }
            }
        }

        // With two added devices and none removed, the log shows both devices after "Aggiunti:"
        // separated by a comma, and an empty "Rimossi:" line.
        AylaLog.d(LOG_TAG, "Lista dispositivi modificata\nAggiunti: " + builderAdded.toString() + "\nRimossi: " + builderRemoved.toString());

        // Called on every list change, even when both lists are empty.
        if (deviceManagerCB != null) {
            deviceManagerCB.onDeviceManagerDeviceListChanged(devicesAdded, devicesRemoved);
        }
    }

    @Override
    public void deviceManagerError(AylaError error) {
        AylaLog.e(LOG_TAG, "Errore (" + error.getErrorType().name() + "): " + error.getMessage());

        if (deviceManagerCB != null) {
            // Forwards the same type name and message that were logged.
            deviceManagerCB.onDeviceManagerError(error.getErrorType().name(), error.getMessage());
        }
    }

    @Override
    public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState oldState, AylaDeviceManager.DeviceManagerState newState) {
        // The transition is logged even when no callback is set.
        AylaLog.d(LOG_TAG, "Stato gestore dispositivi modificato: " + oldState.name() + " => " + newState.name());

        if (deviceManagerCB != null) {
            // Only Ready calls the callback. The listed fetching, Error, Paused and Uninitialized
            // states are ignored, and any other state only produces a warning.
            switch (newState) {
                case Uninitialized:
                case FetchingDeviceList:
                case FetchingDeviceProperties:
                case FetchingLanConfig:
                case Error:
                case Paused:
                    break;

                case Ready: deviceManagerCB.onDeviceManagerReady(); break;

                default: AylaLog.w(LOG_TAG, "Stato gestore dispositivi non gestito: " + newState.name()); break;
            }
        }
    }

}

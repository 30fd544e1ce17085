/*
 * Runs a timed Bluetooth LE scan for machines and hands the result to one of two listeners.
 * startScan clears the previous results and starts the scanner. The ScanCallback keeps each
 * advertising machine of a known model once, keyed by address. finishScan, posted to run
 * SCAN_MILLIS later, stops the scan and reports the list. The search mode decides whether
 * OnlineStatusListener or ScanListener gets that list, and filterAndDisplayResults and
 * connectToAddress then work on what was found. Every stop goes through stopScan, which also drops
 * the pending finishScan.
 */
package pairing2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import static app.coffee.UtilsKtKt.isWifiType;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics2.MachineManager;
import app.ble.BleManager;
import app.account.api.AdditionalDataByCountryResponse;
import app.session.Repository;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Searches for machines over Bluetooth LE and reports what it found, for pairing or for the online check. */
public class SearchViewModel extends ViewModel {

    public enum SearchMode { REGULAR_SEARCH, MACHINE_SELECTION_CANCELLED, CHECK_ONLINE_STATUS }

    public interface ScanListener {
        void onScanCancelled();
        void onMachineUnresponsive();
        void onConnectionFailed();
        void onDefaultsMissing();
        void onScanResults(ArrayList<EcamMachine> machines, ArrayList<EcamMachine> machinesFound);
    }

    public interface OnlineStatusListener {
        void onOnlineStatusResults(ArrayList<EcamMachine> onlineMachines, ArrayList<EcamMachine> localMachines);
        void onOnlineCheckCancelled();
    }

    /**
     * The length of each scan window: finishScan runs 5000 ms, that is 5 seconds, after startScan.
     */
    static final long SCAN_MILLIS = 5000;

    /**
     * Posts finishScan on the main thread; stopScan clears every message on it before startScan
     * posts again, so only one finish is pending at a time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by device address in insertion order, so a device that advertises many times is kept
     * once and results come in the order first seen.
     */
    private final Map<String, EcamMachine> found = new LinkedHashMap<>();
    private final List<EcamMachine> filteredMachines = new ArrayList<>();
    private final List<ImageView> machineImages = new ArrayList<>();
    private SearchMode searchMode = SearchMode.REGULAR_SEARCH;
    private ScanListener listener;
    private OnlineStatusListener onlineStatusListener;
    private AdditionalDataByCountryResponse userInfo;
    private boolean scanning, paused, wifiRequested, wifiSource, autoConnect = true, registered, unknownModel;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // a device is a machine only when its advertisement lists the machine's transfer service, as the machine service's scan takes it
            if (record == null || !BleManager.isMachineAdvertisement(record.getBytes())) return;
            String name = result.getDevice().getName();
            // The device's own name comes first and the advertised name is the fallback; a device
            // with neither is skipped.
            if (name == null) name = record.getDeviceName();
            // The containsKey check keeps only the first sighting of each address; unknown models
            // are never stored, so they are checked again on each advertisement.
            if (name != null && !found.containsKey(result.getDevice().getAddress())) {
                // the model data names the model, gives its protocol and tells the connection: a Wi-Fi model seen over Bluetooth is its Wi-Fi module, to be put on the network
                DefaultsTable models = DefaultsTable.getInstance(ZensaLio.getInstance());
                // a machine of a model the table doesn't hold is not offered for pairing, as the older scan refuses it; the search's end tells the user
                if (!models.isDefaultValuesForMachinePresent(name)) {
                    unknownModel = true;
                    return;
                }
                MachineDefaults model = models.getDefaultValuesForMachine(name);
                // with the user profiles a machine holds, as the machine service's scan makes them
                EcamMachine machine = new EcamMachine(result.getDevice().getAddress(), name, model.getProtocolVersion(), 6);
                machine.setDisplayName(model.getName());
                boolean wifiModel = isWifiType(model.getConnectionType());
                // A Wi-Fi model gets "SELSARIA" and any other gets "BT", which
                // PairingViewModel.startPairing maps to SELSARIA and BLUETOOTH.
                machine.setConnectionType(wifiModel ? "SELSARIA" : "BT");
                found.put(result.getDevice().getAddress(), machine);
                // Registered with MachineManager at first sight, before the scan window ends.
                MachineManager.getInstance().registerMachine(machine);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan stops the window early, so no finishScan follows; the online listener
            // is told of the cancel only in the online-check mode.
            stopScan();
            if (listener != null) listener.onScanCancelled();
            if (onlineStatusListener != null && searchMode == SearchMode.CHECK_ONLINE_STATUS) onlineStatusListener.onOnlineCheckCancelled();
        }
    };

    /** Scans for a fixed window, then reports every machine seen; with Bluetooth off the scan is cancelled; a paused search does not scan. */
    public void startScan() {
        if (paused) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter, a disabled adapter or no LE scanner all count as Bluetooth off.
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            if (listener != null) listener.onScanCancelled();
            if (onlineStatusListener != null && searchMode == SearchMode.CHECK_ONLINE_STATUS) onlineStatusListener.onOnlineCheckCancelled();
            return;
        }
        // Stopping first drops any scan and pending finish from an earlier call, so a restart
        // opens a fresh window with empty results.
        stopScan();
        found.clear();
        unknownModel = false;
        scanning = true;
        scanner.startScan(callback);
        handler.postDelayed(this::finishScan, SCAN_MILLIS);
    }

    private void finishScan() {
        stopScan();
        // Both arguments get separate copies of the same machines, so later scans do not change
        // the lists handed out.
        ArrayList<EcamMachine> machines = new ArrayList<>(found.values());
        // In the online-check mode with no online listener set, the scan listener gets the results
        // instead.
        if (searchMode == SearchMode.CHECK_ONLINE_STATUS && onlineStatusListener != null) {
            onlineStatusListener.onOnlineStatusResults(machines, new ArrayList<>(machines));
        } else if (listener != null) {
            // onDefaultsMissing comes before the results whenever this window saw a model the
            // table does not hold.
            if (unknownModel) listener.onDefaultsMissing();
            listener.onScanResults(machines, new ArrayList<>(machines));
        }
    }

    private void stopScan() {
        // Removing all handler messages cancels a pending finishScan, so a stop never also
        // reports.
        handler.removeCallbacksAndMessages(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scanner's stopScan is called only when this object started a scan.
        if (scanning && adapter != null && adapter.getBluetoothLeScanner() != null) adapter.getBluetoothLeScanner().stopScan(callback);
        scanning = false;
    }

    /** Shows the machines found, or, when none was found, all machines seen; runs onEmpty when there is none. */
    public void filterAndDisplayResults(List<EcamMachine> machines, List<EcamMachine> machinesFound, Runnable onEmpty, Runnable onResults) {
        filteredMachines.clear();
        // For example, with nothing found and 3 machines passed, the 3 are shown; with 1 found,
        // only that 1 is shown.
        filteredMachines.addAll(machinesFound.isEmpty() ? machines : machinesFound);
        if (filteredMachines.isEmpty()) onEmpty.run(); else onResults.run();
    }

    public void startSearch(boolean checkOnline, boolean autoStart) {
        // The check-online mode sends the next finishScan to OnlineStatusListener; without
        // autoStart only the mode changes.
        searchMode = checkOnline ? SearchMode.CHECK_ONLINE_STATUS : SearchMode.REGULAR_SEARCH;
        if (autoStart) startScan();
    }

    public void startSearch() { startSearch(false, true); }

    public void stopSearch() { stopScan(); }

    public void resetResults() {
        found.clear();
        filteredMachines.clear();
    }

    public void resetConnecting() {
        stopScan();
        MachineManager.getInstance().setReconnectPending(false);
    }

    public void connectToAddress(String address) {
        // The address becomes selected even when it was not found; an unknown or null address then
        // reports the machine as unresponsive instead of selecting it.
        MachineManager.getInstance().setSelectedAddress(address);
        if (address != null && found.containsKey(address)) MachineManager.getInstance().setCurrentSelectedEcam(found.get(address));
        else if (listener != null) listener.onMachineUnresponsive();
    }

    public void checkBluetoothPermission(Fragment fragment) {
        // Android 12 (API 31) and later need BLUETOOTH_SCAN, while older versions need fine
        // location to scan. When the permission is granted the scan starts at once; otherwise only
        // the request is made here.
        String permission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) startScan();
        else fragment.requestPermissions(new String[] {permission}, 199);
    }

    public void flagIfLoggedIn() {
        // A logged-in user gets the regular search mode; otherwise the mode is left as it is.
        if (MachineManager.getInstance().IS_USER_LOGGED) searchMode = SearchMode.REGULAR_SEARCH;
    }

    public void fetchAdditionalCommonData(String locale, String country) {
        Repository repository = (Repository) ZensaLio.getInstance().getAppComponent().provide(Repository.class);
        repository.loadCommonData(locale, country, new Callback<AdditionalDataByCountryResponse>() {
            @Override public void onResponse(Call<AdditionalDataByCountryResponse> call, Response<AdditionalDataByCountryResponse> response) {
                // A response without a body keeps the previous userInfo, and a failure changes
                // nothing.
                if (response.body() != null) userInfo = response.body();
            }
            @Override public void onFailure(Call<AdditionalDataByCountryResponse> call, Throwable t) {}
        });
    }

    public void registerEventBus() { registered = true; }
    /**
     * Unregistering also stops any running scan.
     */
    public void unregisterEventBus() { registered = false; stopScan(); }

    @Override
    protected void onCleared() { stopScan(); }

    public SearchMode getSearchMode() { return searchMode; }
    public void setSearchMode(SearchMode mode) { searchMode = mode; }
    public void setListener(ScanListener listener) { this.listener = listener; }
    public void setOnlineStatusListener(OnlineStatusListener listener) { onlineStatusListener = listener; }
    public List<EcamMachine> getFilteredMachines() { return filteredMachines; }
    public List<ImageView> getMachineImages() { return machineImages; }
    public AdditionalDataByCountryResponse getUserInfo() { return userInfo; }
    /**
     * Pausing stops a running scan at once, and startScan does nothing while paused; unpausing
     * does not restart it.
     */
    public void setSearchPaused(boolean value) { paused = value; if (value) stopScan(); }
    public void setWifiRequested(boolean value) { wifiRequested = value; }
    /**
     * Stores the source, then starts a new scan.
     */
    public void selectMachineSource(boolean isWifi) { wifiSource = isWifi; startScan(); }
    public void setAutoConnect(boolean value) { autoConnect = value; }
}

/*
 * Holds the state of one machine pairing for the pairing screens. startPairing picks the
 * connection kind from the machine's connection type. connectToMachine opens the Bluetooth link
 * and shows the PIN dialog, and onPinInserted stores the PIN and asks the machine for its own. The
 * EventBus subscribers are registered by registerEventBus and unregistered in onCleared. They
 * follow the link as it comes up and compare the machine's PIN with the entered one; a match leads
 * to a serial number read, and savePaired stores the machine as paired. The listeners and LiveData
 * fields tell the screens of each step.
 */
package pairing2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics2.MachineManager;
import app.meldenex.connect.EcamConnectionManager;
import app.meldenex.connect.MachineController;
import app.session.Repository;
import app.coffee.BeverageUtils;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.ServiceConnectEvent;
import it.zensalio.ecam.model.PinParameter;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.events.ScanMachineConnectedEvent;
import model.PairedMachine;
import app.coffee.StringResolver;
import app.dialog.TwoButtonDialog;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.EcamMachine;
import selsaria.espressif.response.SelsariaScanResult;

/** The state of one pairing: the machine, how it connects, its PIN step, and who is told of each step. */
public class PairingViewModel extends ViewModel {

    public enum PairingType { BLUETOOTH, WIFI, SELSARIA, NON_CONNECTED }

    public enum FailureReason { BLUETOOTH_OFF, WIFI_OFF, GPS_OFF, AWAY_FROM_RANGE, MACHINE_WIFI_OFF, UNKNOWN }

    public enum Reason { AWAY_FROM_RANGE, BLUETOOTH_OFF, UNKNOWN }

    public interface PairingListener {
        default void machineConnected(boolean isOpen) {}
        default void onFailed(FailureReason reason) {}
        default void onRetry() {}
        default void reloadBTConnection(int count) {}
        default void onOffline() {}
        default void machineAlreadyConnected() {}
        default void onBondingChanged(boolean isBonding) {}
        default void onWrongPin() {}
        default void onPaired() {}
    }

    public interface StateListener {
        void onMachineConnected(boolean isConnected);
        void onConnectionFailed(Reason reason);
        void onWakeUpRequired();
        void onReloadBtConnection(int counter);
        void onMachineNotSupported();
        void onMachineAlreadyConnected();
    }

    public interface ConnectionListener {
        void onConnectionComplete(boolean isPaired);
        void onPinRejected();
        void onPinWriteFailed();
    }

    private EcamMachine machine;
    /**
     * Bluetooth until startPairing reads a connection type.
     */
    private PairingType pairingType = PairingType.BLUETOOTH;
    private PairingListener pairingListener;
    private ConnectionListener connectionListener;
    private boolean pairingInProgress;
    private boolean pairingActive;
    private boolean machineReady;
    private boolean btPinRequired;
    private boolean wifiProvisioned;
    private boolean wifiMode;
    private boolean gattActive;
    private boolean inStandby;
    /**
     * Set by onPinInserted and cleared by resetPairing; while it is null, writePinParameter
     * reports a failed write and onParameterReceived drops every answer.
     */
    private String pin;
    /**
     * onParameterReceived ignores every answer while this is null, so answers that come before
     * startTimeout or after cancelTimeout are dropped.
     */
    private CountDownTimer timer;
    private final MutableLiveData<Boolean> syncingState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> pinDialogLive = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> pairedLive = new MutableLiveData<>(false);
    private final MutableLiveData<List<SelsariaScanResult>> machinesLive = new MutableLiveData<>();
    private List<SelsariaScanResult> availableMachines = new ArrayList<>();
    private SelsariaScanResult candidateDevice;

    public void startPairing(EcamMachine machine) {
        this.machine = machine;
        // A null machine or null connection type gives an empty string, which is read as
        // Bluetooth; upper-casing with Locale.ROOT makes the compare independent of the device
        // language, so "bt" matches "BT".
        String type = machine == null || machine.getConnectionType() == null ? "" : machine.getConnectionType().toUpperCase(Locale.ROOT);
        // The checks run in order, so an exact "SELSARIA" is taken before the substring test; for
        // example "ECAM_WIFI" contains WIFI and gives WIFI, while "NONE" matches nothing and gives
        // NON_CONNECTED.
        if (type.isEmpty() || type.equals("BT")) pairingType = PairingType.BLUETOOTH;
        else if (type.equals("SELSARIA")) pairingType = PairingType.SELSARIA;
        else if (type.contains("WIFI")) pairingType = PairingType.WIFI;
        else pairingType = PairingType.NON_CONNECTED;
    }

    /** Connects over Bluetooth: an adapter that is off fails the pairing, otherwise the link to the machine opens and the PIN step follows. */
    public void connectToMachine() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter is reported the same way as one whose adapter is off.
        if (adapter == null || !adapter.isEnabled()) {
            if (pairingListener != null) pairingListener.onFailed(FailureReason.BLUETOOTH_OFF);
            return;
        }
        // Without an address there is nothing to connect to, and this is reported as the machine
        // being out of range.
        if (machine == null || machine.getAddress() == null) {
            if (pairingListener != null) pairingListener.onFailed(FailureReason.AWAY_FROM_RANGE);
            return;
        }
        // Set before the link opens so that the service and connect subscribers below act for this
        // pairing.
        pairingInProgress = true;
        // Later reads of the selected address, such as getBluetoothDevice when no machine is set,
        // get this one.
        MachineManager.getInstance().setSelectedAddress(machine.getAddress());
        // the Bluetooth link opens before the PIN is asked of the machine, as MachineViewModel.connectToMachine opens it
        ZensaLio.getInstance().enableBluetoothMode();
        EcamConnectionManager ble = ZensaLio.getInstance().getBleManager();
        Integer profile = ble.getProfileIndex();
        // If the bound profile matches this machine's type, the code is validated at once. If it
        // differs, a reconnect is marked pending and started for this machine, and
        // onScanServiceConnect validates once the service binds again. With no profile nothing is
        // started here.
        if (profile != null && profile == machine.getMachineType()) {
            ble.validateMachineCode(false, machine.getAddress());
        } else if (profile != null) {
            MachineManager.getInstance().setReconnectPending(true);
            ble.reconnect(machine);
        }
        // The PIN dialog opens whichever branch ran above.
        pinDialogLive.setValue(true);
    }

    /** The machine service bound (or bound again for the machine's protocol) while a pairing waits: the link to the machine opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanServiceConnect(ServiceConnectEvent event) {
        if (pairingInProgress && machine != null && machine.getAddress() != null) {
            // Clears the reconnect flag that connectToMachine set, since the service it waited for
            // is now bound.
            MachineManager.getInstance().setReconnectPending(false);
            ZensaLio.getInstance().getBleManager().validateMachineCode(false, machine.getAddress());
        }
    }

    /** The machine a pairing waits for is reached: the PIN step can take the PIN, and its loading closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanMachineConnected(ScanMachineConnectedEvent event) {
        // Only the loading state closes here; the PIN itself is requested by writePinParameter.
        if (pairingInProgress) syncingState.setValue(false);
    }

    public void selectMachineAndConnect(boolean autoConnect) {
        MachineManager.getInstance().setCurrentSelectedEcam(machine);
        // The listener is told whether Wi-Fi was provisioned, as last set through
        // setWifiProvisioned.
        if (pairingListener != null) pairingListener.machineConnected(wifiProvisioned);
    }

    public BluetoothDevice getBluetoothDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Falls back to the address last selected in MachineManager when no machine was given; the
        // result is null when there is no adapter or no address.
        String address = machine != null ? machine.getAddress() : MachineManager.getInstance().getSelectedAddress();
        return adapter == null || address == null ? null : adapter.getRemoteDevice(address);
    }

    public void onPinInserted(String pin) {
        this.pin = pin;
        writePinParameter();
    }

    /** Asks the connected machine for its PIN (parameter 210); the screen's countdown waits for its answer. */
    public void writePinParameter() {
        BluetoothDevice device = getBluetoothDevice();
        MachineController manager = ZensaLio.getInstance().getConnectionManager();
        // With no ConnectionListener nothing is read and no failure is reported.
        if (connectionListener == null) return;
        // Each of these cases ends in onPinWriteFailed: no device, no PIN entered, no connection
        // manager, or no connected machine.
        if (device == null || pin == null || manager == null || manager.getConnectedMachine() == null) {
            connectionListener.onPinWriteFailed();
        } else {
            pairingActive = true;
            // isPaired is true when the phone is already bonded with the machine, and the listener
            // learns it before the machine's PIN is requested.
            connectionListener.onConnectionComplete(device.getBondState() == BluetoothDevice.BOND_BONDED);
            // The answer comes back later as a ParameterReceivedEvent, handled by
            // onParameterReceived.
            manager.readParameter(210, 1, false);
        }
    }

    /**
     * The machine's PIN, awaited while the countdown runs: any other PIN is refused; a match asks the machine's serial
     * number (205, five parts, as the sync reads it), whose answer saves the machine as paired with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParameterReceived(ParameterReceivedEvent event) {
        ArrayList<Parameter> parameters = event.getData().getParcelableArrayList("parameters_extras");
        // A missing parameter list or no entered PIN also drops the event.
        if (timer == null || pin == null || parameters == null) return;
        // The serial answer is recognized as five parameters whose first is of type 205; its
        // countdown is cancelled so it can no longer time out after success.
        if (parameters.size() == 5 && parameters.get(0).getType() == 205) {
            cancelTimeout();
            String serial = "";
            // Each part is decoded as UTF-8 and joined in the order received; for example five
            // parts of 4 characters give 20 characters, which are cut to the first 19 below.
            for (Parameter part : parameters) serial += BeverageUtils.decodeString(part.getValue(), "UTF-8");
            savePaired(serial.length() > 19 ? serial.substring(0, 19) : serial);
            return;
        }
        // Anything that is neither the serial nor a single PIN parameter is ignored, and the
        // countdown keeps running.
        if (parameters.size() != 1 || parameters.get(0).getType() != 210) return;
        // PinParameter turns the machine's value into a string that must equal the entered text
        // exactly; on a mismatch the countdown stops and both listeners are told.
        if (!pin.equals(new PinParameter(parameters.get(0)).getPinString())) {
            cancelTimeout();
            if (pairingListener != null) pairingListener.onWrongPin();
            if (connectionListener != null) connectionListener.onPinRejected();
            return;
        }
        // On a match the countdown keeps running until the serial arrives, so a serial that never
        // comes still ends in the screen's timeout.
        ZensaLio.getInstance().getConnectionManager().readParameter(205, 5, false);
    }

    private void savePaired(String serial) {
        // The connection manager's connected machine is updated in place, then made the selected
        // machine and saved.
        EcamMachine connected = ZensaLio.getInstance().getConnectionManager().getConnectedMachine();
        connected.setSerialNumber(serial);
        connected.setPin(pin);
        connected.setExtraInfo(pin);
        // the saved machine connects as the machine being paired does
        if (machine != null) connected.setConnectionType(machine.getConnectionType());
        // named as its saved row names it (blank, not none), so that lists merged by name find the one machine
        if (connected.getName() == null) connected.setName("");
        MachineManager.getInstance().setCurrentSelectedEcam(connected);
        Repository repository = (Repository) ZensaLio.getInstance().getAppComponent().provide(Repository.class);
        // The saved row is built after every field above is set, so it carries the serial, PIN,
        // connection type and name.
        repository.savePairedMachine(PairedMachine.Factory.fromEcamMachine(connected));
        // the pairing is done: nothing is left to resume
        repository.clearMachines();
        // the machine is read as a connect from home's card reads it: its profile names, recipe names and quantities
        ZensaLio.getInstance().getConnectionManager().reloadBeveragesQty(false, true, false);
        // Success is reported last, after the save and the reload request, both to the listener
        // and through pairedLive.
        if (pairingListener != null) pairingListener.onPaired();
        pairedLive.setValue(true);
    }

    @Override
    protected void onCleared() {
        // The countdown stops and the EventBus registration is dropped along with the ViewModel,
        // so no later event reaches this instance.
        cancelTimeout();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the step state for a new PIN attempt; pairingInProgress and the machine are kept, so
     * the connection subscribers still act.
     */
    public void resetPairing() {
        cancelTimeout();
        pairingActive = false;
        machineReady = false;
        pin = null;
    }

    public void startTimeout(long millis, long interval, Runnable onTick, Runnable onTimeout) {
        // Any running countdown is cancelled first, so only one timer runs; onTick runs at each
        // interval and onTimeout once at the end, on the Looper of the thread that created the
        // timer.
        cancelTimeout();
        timer = new CountDownTimer(millis, interval) {
            @Override public void onTick(long millisUntilFinished) { onTick.run(); }
            @Override public void onFinish() { onTimeout.run(); }
        }.start();
    }

    /**
     * Does nothing to a timer that is not running; nulling the field is what makes
     * onParameterReceived ignore later answers.
     */
    public void cancelTimeout() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    /**
     * OK dismisses the dialog and runs onExit, while cancel only dismisses it; the activity must
     * be a FragmentActivity, since it is cast to one for its fragment manager.
     */
    public void showExitDialog(Activity activity, Runnable onExit) {
        TwoButtonDialog.createWithText("exit_pairing_title", "exit_pairing_message", "ALERT_BUTTON_OK", "ALERT_BUTTON_CANCEL",
                (dialog, which) -> { dialog.dismiss(); onExit.run(); },
                (dialog, which) -> dialog.dismiss(), true)
                .show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "exit_dialog");
    }

    public void disconnectDevice() {
        // Forgets the Selsaria device that was chosen and closes any dialogs the machine
        // controller shows.
        candidateDevice = null;
        if (ZensaLio.getInstance().getMachineController() != null) ZensaLio.getInstance().getMachineController().dismissDialogs();
    }

    public void registerEventBus() {
        // The loading state turns on before registering, and onScanMachineConnected turns it off;
        // the isRegistered check keeps a second call from registering twice.
        syncingState.setValue(true);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public SpannableString createBoldTextSafe(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // Both ends are clamped into the text and the end is kept at or after the start; for
        // example, with a text of length 10, start 12 and end 20 give from 10 and to 10, an empty
        // span.
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        spannable.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public SpannableString createBoldText(Context context, String key, int start, int end) {
        // Resolves the string key first, then bolds the range as createBoldTextSafe does.
        return createBoldTextSafe(resolver().resolve(context, key), start, end);
    }

    public SpannableString createUnderlinedText(Context context, String key) {
        SpannableString spannable = new SpannableString(resolver().resolve(context, key));
        // The underline covers the whole resolved text.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private StringResolver resolver() {
        return ZensaLio.getInstance().getAppComponent().getStringResolver();
    }

    public PairingType getPairingType() { return pairingType; }
    public void setPairingListener(PairingListener listener) { pairingListener = listener; }
    public void setConnectionListener(ConnectionListener listener) { connectionListener = listener; }
    public boolean isPairingInProgress() { return pairingInProgress; }
    public void setPairingInProgress(boolean value) { pairingInProgress = value; }
    public boolean isPairingActive() { return pairingActive; }
    public void setPairingActive(boolean value) { pairingActive = value; }
    public boolean isMachineReady() { return machineReady; }
    public void setMachineReady(boolean value) { machineReady = value; }
    public boolean isBtPinRequired() { return btPinRequired; }
    public void setBtPinRequired(boolean value) { btPinRequired = value; }
    public boolean isWifiProvisioned() { return wifiProvisioned; }
    public void setWifiProvisioned(boolean value) { wifiProvisioned = value; }
    public boolean getConnectionOpen() { return gattActive; }
    public void setWifiMode(boolean value) { wifiMode = value; }
    public void setGattActive(boolean value) { gattActive = value; }
    public boolean getInStandby() { return inStandby; }
    public MutableLiveData<Boolean> getSyncingState() { return syncingState; }
    public MutableLiveData<Boolean> getPinDialogLive() { return pinDialogLive; }
    public MutableLiveData<Boolean> getPairedLive() { return pairedLive; }
    public MutableLiveData<List<SelsariaScanResult>> getMachinesLive() { return machinesLive; }
    public List<SelsariaScanResult> getAvailableMachines() { return availableMachines; }
    public void setAvailableMachines(List<SelsariaScanResult> list) { availableMachines = list; }
    public SelsariaScanResult getCandidateDevice() { return candidateDevice; }
    public void setCandidateDevice(SelsariaScanResult device) { candidateDevice = device; }
}

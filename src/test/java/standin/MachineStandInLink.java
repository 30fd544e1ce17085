package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.binding.BluetoothPinFragmentBinding;
import it.zensalio.R;
import it.zensalio.striker.pairing.view.PairingActivity;

import machine.viewmodel.MachineViewModel;
import pairing2.PairingViewModel;
import it.zensalio.EcamService;
import it.zensalio.EcamServiceV2;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.EcamMachine;

import it.zensalio.ecam.EcamFrame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.app.Dialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import app.alerts.AlertHelper;
import app.machine.MachineCardFragment;
import app.ui.binding.ControlPanelBinding;
import app.ui.binding.FragmentMachineCardBinding;
import app.ui.binding.FragmentMachineSelectedBinding;
import app.ui.binding.PinDialogBaseBinding;
import it.zensalio.striker.homerecipe.HomeRecipeActivity;
import it.zensalio.widget.LoadingDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Puts a {@link CoffeeMachineStandIn} behind Robolectric's Bluetooth shadows: the adapter is on, the
 * machine shows up in LE scans, a GATT connection to it comes up with the transfer service, and
 * each write to the transfer characteristic is answered with the machine's replies as
 * notifications, one {@link EcamFrame#CHUNK_SIZE} piece at a time.
 */
public final class MachineStandInLink {
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private MachineStandInLink() {
    }

    public static void install(Application app, CoffeeMachineStandIn machine) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(machine.address);
        shadowOf(device).setName(machine.name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> answerOn(gatt, machine));
    }

    /** The machine switched off: its link never opens. */
    public static void switchOff(Application app, CoffeeMachineStandIn machine) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter.getRemoteDevice(machine.address)).setGattConnectionInterceptor(gatt -> { });
    }

    /**
     * Connects the app to the machine as a user's flow does it: the machine service's scan finds the machine, the pairing selects it and binds the service for it, and the home screen's connect opens the link the
     * app picks for its model (Bluetooth, or the cloud for a Wi-Fi model). Returns the machine the app connected.
     */
    public static EcamMachine connect(ZensaLio app, CoffeeMachineStandIn machine) {
        return connect(app, machine, EcamServiceV2.class);
    }

    /** As {@link #connect(ZensaLio, CoffeeMachineStandIn)}, found by the scan of the service given; both services answer the app's binds. */
    public static EcamMachine connect(ZensaLio app, CoffeeMachineStandIn machine, Class<? extends EcamService> protocol) {
        install(app, machine);
        service(app, EcamService.class);
        service(app, EcamServiceV2.class);
        EcamService service = service(app, protocol);
        service.startScan();
        advertise(app, machine);
        EcamMachine found = service.findMachine(machine.address);
        PairingViewModel pairing = new PairingViewModel();
        pairing.startPairing(found);
        pairing.selectMachineAndConnect(false);
        pairing.connectToMachine();
        shadowOf(Looper.getMainLooper()).idle();
        app.getAppComponent().getViewModelFactory().create(MachineViewModel.class).connectToMachine(found);
        shadowOf(Looper.getMainLooper()).idle();
        EcamMachine connected = app.getConnectionManager().getConnectedMachine();
        assertNotNull(connected);
        return connected;
    }

    /**
     * Pairs the machine as a user does: connected as {@link #connect(ZensaLio, CoffeeMachineStandIn)} does, then the PIN set
     * on the machine typed on the pairing screen's PIN step, which saves the machine as paired.
     */
    public static EcamMachine pair(ZensaLio app, CoffeeMachineStandIn machine, String pin) {
        machine.setPin(Integer.parseInt(pin));
        EcamMachine connected = connect(app, machine);
        ActivityController<PairingActivity> screen = Robolectric.buildActivity(PairingActivity.class).setup();
        PairingActivity pairing = screen.get();
        NavHostFragment host = (NavHostFragment) pairing.getSupportFragmentManager().findFragmentById(R.id.pairing_nav_host_fragment);
        host.getNavController().navigate(R.id.pairingStartedFragment);
        shadowOf(Looper.getMainLooper()).idle();
        View step = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        LinearLayout boxes = DataBindingUtil.<BluetoothPinFragmentBinding>getBinding(step).pinContainer;
        assertTrue("the PIN boxes show with no loading over them", waitUntil(10, () -> pinBoxesInView(boxes)));
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pin, connected.getPin());
        // the pairing screen closes, so that it stops listening to the machine
        screen.pause().stop().destroy();
        return connected;
    }

    /** The PIN step's boxes are in view, and no "Loading…" covers them, so that a user can type the PIN. */
    public static boolean pinBoxesInView(View boxes) {
        return boxes.isShown() && ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof LoadingDialog && dialog.isShowing());
    }

    /** The app's machine services, one of each protocol, answering the app's binds in this test's application. */
    private static final Map<Class<?>, EcamService> services = new HashMap<>();
    private static Application servicesApp;

    /** The service of the protocol given, created and made to answer the app's binds of its class the first time it is asked for. */
    private static EcamService service(Application app, Class<? extends EcamService> protocol) {
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
        }
        EcamService service = services.get(protocol);
        if (service == null) {
            service = Robolectric.buildService(protocol).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, protocol), new ComponentName(app, protocol), service.onBind(new Intent()));
            services.put(protocol, service);
        }
        return service;
    }

    /**
     * Pairs the machine through the pairing screens as a user does, found by the scan of the machine service given
     * ({@link EcamService} or {@link EcamServiceV2}). Both services answer the app's binds; the given service's scan
     * finds the machine (of its model's protocol), the pairing screen takes the machine found, its pairing step connects
     * it (binding the service of the machine's protocol), the PIN set on the machine is typed on the PIN step, which saves it as paired, and the paired screen's "continue" opens home on the
     * machine tab. Returns home, started; the pairing screen is closed.
     */
    public static ActivityController<HomeRecipeActivity> pairFromScreens(ZensaLio app, CoffeeMachineStandIn machine, String pin,
                                                                         Class<? extends EcamService> protocol) {
        machine.setPin(Integer.parseInt(pin));
        install(app, machine);
        service(app, EcamService.class);
        service(app, EcamServiceV2.class);
        ActivityController<PairingActivity> screen = Robolectric.buildActivity(PairingActivity.class).setup();
        PairingActivity pairing = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) pairing.getSupportFragmentManager().findFragmentById(R.id.pairing_nav_host_fragment);
        // the service's scan finds the machine, and the pairing takes the machine found, as the search screen's card does
        EcamService scanning = service(app, protocol);
        scanning.startScan();
        advertise(app, machine);
        EcamMachine found = scanning.findMachine(machine.address);
        assertNotNull(found);
        PairingViewModel pairingViewModel = new ViewModelProvider(pairing).get(PairingViewModel.class);
        pairingViewModel.startPairing(found);
        pairingViewModel.selectMachineAndConnect(false);
        host.getNavController().navigate(R.id.pairingStartedFragment);
        assertTrue(waitUntil(10, () -> host.getNavController().getCurrentDestination().getId() == R.id.bluetoothPinFragment));
        View step = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        LinearLayout boxes = DataBindingUtil.<BluetoothPinFragmentBinding>getBinding(step).pinContainer;
        assertTrue("the PIN boxes show with no loading over them", waitUntil(10, () -> pinBoxesInView(boxes)));
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        assertTrue(waitUntil(10, () -> host.getNavController().getCurrentDestination().getId() == R.id.machineSelectedFragment));
        View selected = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        FingerKt.tap(DataBindingUtil.<FragmentMachineSelectedBinding>getBinding(selected).actionButton);
        Intent homeIntent = shadowOf(pairing).getNextStartedActivity();
        // the pairing screen closes, so that it stops listening to the machine
        screen.pause().stop().destroy();
        return Robolectric.buildActivity(HomeRecipeActivity.class, homeIntent).setup();
    }

    /**
     * Connects the machine linked since pairing again from home's machine card as a user does: the card's Disconnect, Yes
     * in the dialog, then the card's Connect; waits until the sync has ended and the card offers Disconnect. Returns the
     * machine the app connected.
     */
    public static EcamMachine connectFromCard(HomeRecipeActivity home) {
        return tapConnect(home, disconnectFromCard(home));
    }

    /** Taps the connected machine's Disconnect on home's card and Yes in the dialog; returns the card's title once it offers Connect. */
    public static String disconnectFromCard(HomeRecipeActivity home) {
        String disconnect = label("VIEW_F10_DISCONNECT_MACHINE");
        assertTrue("a card offers Disconnect", waitUntil(10, () -> cardOffering(home, disconnect) != null));
        FragmentMachineCardBinding card = cardOffering(home, disconnect);
        String title = card.titleLabel.getText().toString();
        FingerKt.tap(card.firstButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        FingerKt.tap(((PinDialogBaseBinding) DataBindingUtil.findBinding(dialog.findViewById(R.id.message))).primaryButton);
        String connect = label("VIEW_F102_BUTTON_CONNECT");
        assertTrue("the card offers Connect", waitUntil(10, () -> card(home, title) != null && connect.contentEquals(card(home, title).firstButton.getText())));
        return title;
    }

    /**
     * Connects the paired machine from its card on home as a user does (its Connect; Yes where home asks to switch from
     * the machine connected), and waits until the sync has ended and the card offers Disconnect. Returns the machine the
     * app connected.
     */
    public static EcamMachine connectFromCard(HomeRecipeActivity home, CoffeeMachineStandIn machine) {
        String connect = label("VIEW_F102_BUTTON_CONNECT");
        assertTrue("the machine's card offers Connect", waitUntil(10, () -> cardOf(home, machine) != null && connect.contentEquals(cardOf(home, machine).firstButton.getText())));
        return tapConnect(home, cardOf(home, machine).titleLabel.getText().toString());
    }

    private static EcamMachine tapConnect(HomeRecipeActivity home, String title) {
        MachineViewModel viewModel = new ViewModelProvider(home).get(MachineViewModel.class);
        // the switching dialog's images pulse until it closes: as the framework runs them, with its draws, and not as
        // Robolectric's own view animations, which go on once the dialog is gone and move the clock on with each frame
        ShadowView.setUseRealViewAnimations(true);
        try {
            tapConnectOnCard(home, title);
            String disconnect = label("VIEW_F10_DISCONNECT_MACHINE");
            // the sync's subscribers run on the event bus's own threads: the looper's clock goes slowly, so that its answer timeouts wait for them
            assertTrue("the sync ends and the card offers Disconnect", waitUntil(30, Duration.ofMillis(20), () -> Boolean.TRUE.equals(viewModel.getMachineConnectedLive().getValue())
                    && card(home, title) != null && disconnect.contentEquals(card(home, title).firstButton.getText())));
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        EcamMachine connected = ZensaLio.getInstance().getConnectionManager().getConnectedMachine();
        assertNotNull(connected);
        return connected;
    }

    /**
     * Taps Connect on the paired machine's card, and Yes where home asks to switch from the machine connected (the
     * switching dialog's images pulse as long as it shows: a test that waits through it runs real view animations).
     */
    public static void tapConnectOnCard(HomeRecipeActivity home, CoffeeMachineStandIn machine) {
        tapConnectOnCard(home, cardOf(home, machine).titleLabel.getText().toString());
    }

    private static void tapConnectOnCard(HomeRecipeActivity home, String title) {
        FingerKt.tap(card(home, title).firstButton);
        shadowOf(Looper.getMainLooper()).idle();
        // home asks before it switches from the machine connected
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object question = dialog != null && dialog.isShowing() ? DataBindingUtil.findBinding(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)) : null;
        if (question instanceof ControlPanelBinding && label("ALERT_BUTTON_YES").contentEquals(((ControlPanelBinding) question).leftButton.getText())) {
            FingerKt.tap(((ControlPanelBinding) question).leftButton);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String label(String key) {
        return ZensaLio.getInstance().getAppComponent().getStringResolver().resolve(ZensaLio.getInstance(), key);
    }

    /** The machine cards home's machine tab shows. */
    public static List<FragmentMachineCardBinding> cards(HomeRecipeActivity home) {
        List<FragmentMachineCardBinding> cards = new ArrayList<>();
        List<FragmentManager> managers = new ArrayList<>(List.of(home.getSupportFragmentManager()));
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment fragment : managers.get(i).getFragments()) {
                managers.add(fragment.getChildFragmentManager());
                if (fragment instanceof MachineCardFragment && fragment.getView() != null) {
                    cards.add(DataBindingUtil.getBinding(fragment.requireView()));
                }
            }
        }
        return cards;
    }

    /** The card whose title is the one given. */
    private static FragmentMachineCardBinding card(HomeRecipeActivity home, String title) {
        return cards(home).stream().filter(card -> title.contentEquals(card.titleLabel.getText())).findFirst().orElse(null);
    }

    /** The machine's card on home's machine tab (its subtitle is the machine's advertised name as cards show it), null while none shows. */
    public static FragmentMachineCardBinding cardOf(HomeRecipeActivity home, CoffeeMachineStandIn machine) {
        String subtitle = AlertHelper.formatSerialNumber(machine.name);
        return cards(home).stream().filter(card -> subtitle.contentEquals(card.subtitleLabel.getText())).findFirst().orElse(null);
    }

    /** The card whose button offers the action given. */
    private static FragmentMachineCardBinding cardOffering(HomeRecipeActivity home, String action) {
        return cards(home).stream().filter(card -> action.contentEquals(card.firstButton.getText())).findFirst().orElse(null);
    }

    private static boolean waitUntil(long seconds, java.util.function.BooleanSupplier done) {
        return waitUntil(seconds, Duration.ofMillis(100), done);
    }

    private static boolean waitUntil(long seconds, Duration step, java.util.function.BooleanSupplier done) {
        return MainLooperKt.waitUntil(seconds, step, done::getAsBoolean);
    }

    /** Lets every running LE scan see the machine's advertisement. */
    public static void advertise(Application app, CoffeeMachineStandIn machine) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(machine.address);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, machine.scanRecord());
        }
    }

    private static void answerOn(BluetoothGatt gatt, CoffeeMachineStandIn machine) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(CoffeeMachineStandIn.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic transfer = new BluetoothGattCharacteristic(CoffeeMachineStandIn.CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        transfer.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(transfer);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(transfer);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                for (byte[] reply : machine.onWrite(c.getValue())) {
                    for (byte[] piece : EcamFrame.chunks(reply)) {
                        c.setValue(piece);
                        app.onCharacteristicChanged(g, c);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }
        });
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }
}

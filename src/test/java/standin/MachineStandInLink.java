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

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

    /**
     * Connects the app to the machine as a user's flow does it: the machine service's scan finds the machine, the pairing selects it and binds the service for it, and the home screen's connect opens the link the
     * app picks for its model (Bluetooth, or the cloud for a Wi-Fi model). Returns the machine the app connected.
     */
    public static EcamMachine connect(ZensaLio app, CoffeeMachineStandIn machine) {
        return connect(app, machine, EcamServiceV2.class);
    }

    /** As {@link #connect(ZensaLio, CoffeeMachineStandIn)}, the machine speaking the protocol of the service given. */
    public static EcamMachine connect(ZensaLio app, CoffeeMachineStandIn machine, Class<? extends EcamService> protocol) {
        install(app, machine);
        EcamService service = Robolectric.buildService(protocol).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, protocol), service.onBind(new Intent()));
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
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pin, connected.getPin());
        // the pairing screen closes, so that it stops listening to the machine
        screen.pause().stop().destroy();
        return connected;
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

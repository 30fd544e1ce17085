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

import analytics2.MachineManager;
import app.meldenex.connect.EcamConnectionManager;
import it.zensalio.EcamServiceV2;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.EcamMachine;

import it.zensalio.ecam.EcamFrame;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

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

    /**
     * Connects the app to the machine as the app does it: the machine service bound, Bluetooth mode on, a scan
     * that finds the machine and a code check that connects it. Returns the connected machine.
     */
    public static EcamMachine connect(ZensaLio app, CoffeeMachineStandIn machine) {
        install(app, machine);
        EcamServiceV2 service = Robolectric.buildService(EcamServiceV2.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EcamServiceV2.class), service.onBind(new Intent()));
        MachineManager.getInstance().setCurrentSelectedEcam(new EcamMachine(2, 1));
        app.enableBluetoothMode();
        shadowOf(Looper.getMainLooper()).idle();
        EcamConnectionManager manager = app.getBleManager();
        manager.getCurrentDevice().startScan();
        advertise(app, machine);
        assertTrue(manager.validateMachineCode(false, machine.address));
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getConnectedMachine();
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

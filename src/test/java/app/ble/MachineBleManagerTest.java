/*
 * Drives BleManager against a CoffeeMachineStandIn that MachineStandInLink installs into the
 * application, covering scanning, connecting and request/answer exchanges. The scan callback
 * collects reported devices into found. The GATT callback keeps the connected BluetoothGatt and
 * feeds notified values into an EcamFrame.Assembler, storing completed frames in answers. send
 * writes a request frame chunk by chunk, then checks the single new answer and returns its
 * payload. A test must connect and discover services before send, because send reads the service
 * from the stored gatt.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import it.zensalio.ecam.EcamFrame;
import it.zensalio.ecam.model.enums.RequestType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;
import ue.LeScanCallback;

@RunWith(RobolectricTestRunner.class)
public class MachineBleManagerTest {
    private final CoffeeMachineStandIn machine = new CoffeeMachineStandIn("00:11:22:33:44:55", "D1234567");
    private final List<BluetoothDevice> found = new ArrayList<>();
    private final List<byte[]> answers = new ArrayList<>();
    private final EcamFrame.Assembler assembler = new EcamFrame.Assembler();
    private Application app;
    private BleManager bleManager;
    private BluetoothGatt gatt;

    private final LeScanCallback scanCallback = new LeScanCallback() {
        @Override public void onScanStarted() { }
        @Override public void onScanStopped() { }
        @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] record) { found.add(device); }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Only a connected state stores the handle, and send dereferences gatt, so send fails
            // until this has run.
            if (newState == BluetoothProfile.STATE_CONNECTED) gatt = g;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Each notification is handed to the assembler, and answers gains an entry only when
            // add returns a non-null frame.
            byte[] frame = assembler.add(c.getValue());
            if (frame != null) answers.add(frame);
        }
    };

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        MachineStandInLink.install(app, machine);
        bleManager = new BleManager(app);
    }

    private byte[] send(RequestType request, byte[] payload) {
        BluetoothGattCharacteristic transfer = gatt.getService(CoffeeMachineStandIn.SERVICE)
                .getCharacteristic(CoffeeMachineStandIn.CHARACTERISTIC);
        // Counting first lets this exchange's answer be picked out even when earlier answers are
        // still in the list.
        int before = answers.size();
        for (byte[] piece : EcamFrame.chunks(EcamFrame.build(request.getValue(), payload))) {
            transfer.setValue(piece);
            assertTrue(bleManager.writeCharacteristic(machine.address, transfer));
        }
        // However many chunks the frame was split into, exactly one assembled answer must arrive
        // for the request.
        assertEquals(before + 1, answers.size());
        byte[] answer = answers.get(before);
        EcamFrame.check(answer);
        assertEquals(request.getValue() & 0xFF, EcamFrame.id(answer));
        return EcamFrame.payload(answer);
    }

    @Test
    public void scanFindsTheMachineAndItsStatusIsRead() {
        bleManager.scanLeDevice2(true, scanCallback);
        MachineStandInLink.advertise(app, machine);
        // The same machine is advertised a second time, and it must not add a second entry to
        // found.
        MachineStandInLink.advertise(app, machine);
        assertEquals(1, found.size());
        assertEquals(machine.address, found.get(0).getAddress());

        assertTrue(bleManager.connectToDevice2(found.get(0).getAddress(), false, gattCallback));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(gatt);
        gatt.discoverServices();

        byte[] monitor = send(RequestType.MONITOR_MODE_DATA_1, new byte[0]);
        // 19 - 3 is index 16 of the returned payload, and that byte must hold the ready state.
        assertEquals(CoffeeMachineStandIn.STATE_READY, monitor[19 - 3]);
        assertEquals(1, machine.received().size());
    }

    @Test
    public void aWrittenParameterReadsBack() {
        assertTrue(bleManager.connectToDevice2(machine.address, false, gattCallback));
        // Unlike the scan test, no looper idling happens here, so the connected callback must
        // already have set gatt.
        assertNotNull(gatt);
        gatt.discoverServices();
        byte[] written = send(RequestType.PARAMETERS_WRITE, new byte[]{0, 64, 0, 0, 0, 7});
        // The write's answer repeats the first three bytes of its payload, and the read then
        // returns all six bytes that were written.
        assertArrayEquals(new byte[]{0, 64, 0}, written);
        byte[] read = send(RequestType.PARAMETERS_READ, new byte[]{0, 64, 1});
        assertArrayEquals(new byte[]{0, 64, 0, 0, 0, 7}, read);
    }
}

// Stand-in for the Wi-Fi module's BLE provisioning library: the events of a provisioning session.
package selsaria.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import java.util.List;
import selsaria.espressif.response.SelsariaScanResult;
import selsaria.espressif.response.SelsariaStatusResponse;

public abstract class SelsariaCallback {
    public void onGattPrepared(SelsariaClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) { }

    public void onDeviceStatusResponse(SelsariaClient client, int status, SelsariaStatusResponse response) { }

    public void onDeviceScanResult(SelsariaClient client, int status, List<SelsariaScanResult> results) { }

    public void onPasscodeResult(SelsariaClient client, int status, byte[] data) { }

    public void onConfigureResult(SelsariaClient client, int status) { }

    /**
     * The stub's SelsariaClient never calls onError, so no error arrives here.
     */
    public void onError(SelsariaClient client, int errCode) { }
}

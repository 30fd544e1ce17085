/*
 * Routes the SelsaRia setup flow between the scan, Wi-Fi connect and end-procedure fragments
 * inside R.id.content_frame, passing each step's data through the fragments' newInstance
 * factories.
 */
package it.zensalio.scenes.selsaria

import android.bluetooth.BluetoothDevice
import androidx.fragment.app.FragmentManager
import selsaria.espressif.response.SelsariaScanResult
import it.zensalio.R
import it.zensalio.activities.base.BaseRouter
import it.zensalio.scenes.selsaria.connect.ConnectToWifiFragment
import it.zensalio.scenes.selsaria.end.EndProcedureFragment
import it.zensalio.scenes.selsaria.scan.ScanDevicesFragment

class SelsaRiaRouter(fragmentManager: FragmentManager) : BaseRouter(fragmentManager) {
    override fun getFragmentContainer(): Int = R.id.content_frame

    /**
     * The PIN from the PIN screen goes to the scan fragment, and the router's own hash code serves
     * as the fragment tag.
     */
    fun navigateToScan(pin: String?) = swapFragment(ScanDevicesFragment.newInstance(pin), hashCode().toString())

    /**
     * Unlike the scan and end steps, the connect step goes through addToStackFragment rather than
     * swapFragment.
     */
    fun navigateToConnect(device: BluetoothDevice, wifiNetwork: SelsariaScanResult, resendPin:Boolean) =
            addToStackFragment(ConnectToWifiFragment.newInstance(device, wifiNetwork, resendPin))


    fun navigateToEndProcedure(token: String?, device: BluetoothDevice, wifiNetwork: SelsariaScanResult, fromConnectionFailed:Boolean) =
            swapFragment(EndProcedureFragment.newInstance(token, device, wifiNetwork, fromConnectionFailed), hashCode().toString())
}

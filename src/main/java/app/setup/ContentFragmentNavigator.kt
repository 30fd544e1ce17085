/*
 * Swaps setup screens inside the content_frame container through FragmentSwitcher. The device
 * setup screen goes through replaceFragment, while the connection-done and scan screens go through
 * showFragment with a tag built from this navigator's hashCode.
 */
package app.setup

import android.bluetooth.BluetoothDevice
import androidx.fragment.app.FragmentManager
import app.ui.FragmentSwitcher
import selsaria.espressif.response.SelsariaScanResult
import selsaria.ui.ConnectionDoneFragment
import app.selsaria.scan.SelsaRiaScanFragment
import it.zensalio.R
import connection.BluFiConnectFragment

class ContentFragmentNavigator(
    fm : FragmentManager
) : FragmentSwitcher(fm) {

    override fun getContainerId() : Int { return R.id.content_frame }

    fun showDeviceSetupFragment(device : BluetoothDevice, networkSelected : SelsariaScanResult , isBonded : Boolean) {
        replaceFragment(BluFiConnectFragment.newInstance(device, networkSelected, isBonded))
    }

    fun showBluetoothSetupFragment(title : String?, device : BluetoothDevice, networkSelected : SelsariaScanResult , isBonded : Boolean) {
        // Both showFragment calls use the same hashCode-based tag, so these two screens share one
        // tag string.
        showFragment(
            fragment = ConnectionDoneFragment.newInstance(title, device, networkSelected, isBonded),
            tag = hashCode().toString()
        )
    }

    fun showInfoFragment(logTag : String?){
        showFragment(
            fragment = app.selsaria.scan.SelsaRiaScanFragment.newInstance(logTag),
            tag = "${hashCode()}"
        )
    }
}

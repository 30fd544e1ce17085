package it.zensalio.striker.selsaria

import android.os.Bundle
import app.setup.ContentFragmentNavigator
import app.setup.DeviceSessionHolder
import app.ui.BaseActivity
import it.zensalio.R

/**
 * Puts a Wi-Fi module on the home network: the networks it sees, the password of the one chosen,
 * then the result. The module comes in the intent's "key_ble_device" extra.
 */
class SelsaRiaScanActivity : BaseActivity() {

    var selsariaController: ContentFragmentNavigator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selsaria_scan)
        selsariaController = ContentFragmentNavigator(supportFragmentManager)
        // The module's PIN, kept by the PIN step, is sent as the passcode once the link is up.
        if (savedInstanceState == null) selsariaController?.showInfoFragment(DeviceSessionHolder.selectedName.ifEmpty { null })
    }
}

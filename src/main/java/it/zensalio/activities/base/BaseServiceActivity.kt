package it.zensalio.activities.base

import androidx.appcompat.app.AppCompatActivity
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.utils.DialogUtils

/**
 * Base of the screens that talk to the machine: each time the screen starts with a connect service up and a
 * machine selected, [onServiceConnected] runs; progress is shown through the app's one progress dialog.
 */
abstract class BaseServiceActivity : AppCompatActivity() {

    abstract fun onServiceConnected()

    /** False on a screen whose onCreate runs [onServiceConnected] itself, once. */
    protected open val connectsOnStart = true

    override fun onStart() {
        super.onStart()
        if (connectsOnStart && ZensaLio.getInstance()?.connectService != null && ZensaLioManager.getInstance()?.currentSelectedEcam != null) {
            onServiceConnected()
        }
    }

    fun setProgressMessage(message: String?, image: Int) {
        DialogUtils.setProgressMessage(message, image, this)
    }

    fun hideProgress() {
        DialogUtils.hideProgress()
    }
}

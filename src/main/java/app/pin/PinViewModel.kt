package app.pin

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.pin.PinInsertActivity

/**
 * The PIN screen's checks: a PIN typed for a machine that holds one is compared with it; for a
 * machine without one the typed PIN is written to the machine (parameter 210) and kept once the
 * machine confirms the write.
 */
class PinViewModel : ViewModel() {

    private val pinAccepted = MutableLiveData<Boolean>()

    /** The PIN the connected machine holds, "" when none is set. */
    val savedPin: String
        get() = ZensaLio.getInstance().connectionManager?.getConnectedMachine()?.pin ?: ""

    /** An accepted PIN closes the screen with RESULT_OK; a refused one clears the fields and says so. */
    fun observeResults(activity: PinInsertActivity) {
        pinAccepted.observe(activity) { accepted ->
            if (accepted) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                activity.findViewById<TextView>(R.id.insert_pin_subtitle).apply {
                    text = activity.getString(R.string.PIN_WRONG)
                    visibility = View.VISIBLE
                }
                activity.clearPinInputs()
            }
        }
    }

    fun checkPin(activity: PinInsertActivity, pin: String) {
        if (savedPin == "") {
            ZensaLio.getInstance().connectionManager?.writeParameter(210, pin.toInt())
        } else {
            pinAccepted.value = pin == savedPin
        }
    }

    /** The machine's answer to the PIN write: on success the machine keeps the new PIN. */
    fun handlePinResult(activity: PinInsertActivity, result: Boolean, pin: String) {
        if (result) ZensaLio.getInstance().connectionManager?.getConnectedMachine()?.setPin(pin)
        pinAccepted.postValue(result)
    }
}

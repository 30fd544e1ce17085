/*
 * Drives a PIN entry screen: it reads the stored PIN, the enabled flag and the mode from the
 * hosting activity's intent, then checks or sets the PIN each time input is submitted. When a PIN
 * exists, each entry is compared with it, and after a limited number of wrong tries the screen
 * finishes cancelled. When none exists (-1), a new code must be typed twice and is then written to
 * the machine over BLE. loadData must run before pinInserted. pinSaveComplete ends the set flow
 * with the outcome of that write.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.database.UpdatePinTask
import it.zensalio.ecam.model.PinParameter
import it.zensalio.utils.ContentsRepository
import it.zensalio.widget.CustomFontTextView

class PinInsertViewModel(val activity: PinInsertActivity) : ViewModel() {

    /**
     * -1 means no PIN is set, which switches pinInserted to the create-and-confirm flow.
     */
    private var mCurrentPin = -1
    private var mWrongPinCounter = 0
    private var mPinEnabled = true
    /**
     * Holds the first entry of a new PIN until it is repeated; -1 means no first entry yet.
     */
    private var mFirstPinInsertion = -1
    private var mInStandBy = false
    private var receiverRegistered = false
    private var isSelsaria = false

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without current_pin_extra sets the
     * PIN to 0 rather than -1; only a missing bundle keeps -1.
     */
    fun loadData() {
        val extrasBundle = activity.intent.extras
        if (extrasBundle != null) {
            if (extrasBundle.containsKey("selsaria_machine_pin")) {
                isSelsaria = true
            }
            mCurrentPin = extrasBundle.getInt("current_pin_extra")
            mPinEnabled = extrasBundle.getBoolean("pin_enabled_extra")
            if (extrasBundle.containsKey("stand_by_extra")) {
                mInStandBy = extrasBundle.getBoolean("stand_by_extra")
            }
        }
    }

    fun pinInserted(inputPin: String) {
        // Selsaria mode returns the raw typed string with result code 200 before any length check, so
        // input of any length finishes the screen. The extra is a String here but an Int in
        // pinSaveComplete.
        if (isSelsaria) {
            activity.setResult(200, Intent().apply {
                putExtra("current_pin_extra", inputPin)
            })
            activity.finish()
            return
        }

        // Entries shorter than four characters are ignored, so the screen keeps waiting for more
        // digits.
        if (inputPin.length < 4) return

        val pinInt = inputPin.toInt()
        if (mCurrentPin == -1) {
            if (mFirstPinInsertion == -1) {
                // Zero is refused as a new PIN; for example "0000" parses to 0 and shows PIN_WRONG
                // instead of asking for the repeat.
                if (pinInt != 0) {
                    mFirstPinInsertion = pinInt
                    (activity.findViewById<View>(R.id.insert_pin_title) as CustomFontTextView).text = "PIN_INSERT_NEW_CODE_REPEAT"
                    (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).visibility = View.GONE
                } else {
                    (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).text = "PIN_WRONG"
                    (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).visibility = View.VISIBLE
                    activity.clearPin()
                }
                activity.clearPin()
            } else {
                // A matching repeat starts the write; the screen stays open until pinSaveComplete
                // reports the result.
                if (mFirstPinInsertion == pinInt) {
                    savePin(pinInt)
                } else {
                    // On a mismatch both entries are discarded and the flow restarts from the
                    // first entry.
                    mFirstPinInsertion = -1
                    (activity.findViewById<View>(R.id.insert_pin_title) as CustomFontTextView).text = "PIN_INSERT_NEW_CODE"
                    (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).text = "NEW_PIN_MISMATCH"
                    (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).visibility = View.VISIBLE
                    activity.clearPin()
                }
            }
        } else {
            if (pinInt != mCurrentPin) {
                // The post-increment subtracts the count from before this miss. If MAX_PIN_RETRY
                // were 3, misses would leave 3, 2 and 1, and the fourth miss would give 0 and
                // cancel.
                val remainAttempts = PinInsertActivity.MAX_PIN_RETRY - mWrongPinCounter++
                if (remainAttempts <= 0) {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                    return
                }
                // The singular string is used when exactly one attempt is left.
                val pinCheckString: String = if (remainAttempts > 1) {
                    activity.getString(R.string.PIN_ATTEMPTS_LEFT, remainAttempts)
                } else {
                    activity.getString(R.string.PIN_ATTEMPT_1_LEFT)
                }
                (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).text = activity.getString(R.string.PIN_WRONG) + "\n" + pinCheckString
                (activity.findViewById<View>(R.id.insert_pin_subtitle) as CustomFontTextView).visibility = View.VISIBLE
                activity.clearPin()
            } else {
                val machine = ZensaLio.getInstance().connectService?.ecamMachine()
                // The machine keeps its PIN as a string, so the entry is compared as text; the
                // machine and database are updated only when they differ, and a matching PIN
                // finishes without writing.
                if (machine != null && machine.pin != pinInt.toString()) {
                    machine.setPin(pinInt)
                    updatePinInDb()
                }

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }

    private fun updatePinInDb() {
        UpdatePinTask(activity).execute(ZensaLio.getInstance().connectService?.getBleManager())
    }

    private fun savePin(pinInt: Int) {
        // The PIN and the enabled flag are packed into one parameter, whose long value is narrowed
        // to Int for the write.
        val param = PinParameter()
        param.pin = pinInt
        param.setEnabled(mPinEnabled)
        // Writes the encoded PIN parameter to the machine
        ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(210, param.longValue.toInt())
    }

    val currentPin: Int
        get() = mCurrentPin

    /**
     * Receives the result of the write started by savePin; pinCode is parsed with toInt, so it
     * must be numeric. On failure the screen stays open with an error toast, so entry can be
     * retried.
     */
    fun pinSaveComplete(hasSucceed: Boolean, pinCode: String) {
        if (hasSucceed) {
            val machine = ZensaLio.getInstance().connectService?.ecamMachine()
            if (machine != null) {
                machine.setPin(pinCode.toInt())
                UpdatePinTask(activity).execute(ZensaLio.getInstance().connectService?.getBleManager())
            }

            Toast.makeText(activity, ContentsRepository.getString(activity, "VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("current_pin_extra", pinCode.toInt())
            })
            activity.finish()
        } else {
            Toast.makeText(activity, ContentsRepository.getString(activity, "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * Lets ViewModelProvider build the view model around its activity; it returns a PinInsertViewModel
 * whatever class is requested.
 */
class PinInsertFactory(private val activity: PinInsertActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PinInsertViewModel(activity) as T
}

package it.zensalio.activities.listeners

import android.content.Context
import it.zensalio.itf.DialogWithFlagCallback
import it.zensalio.model.UserData

/**
 * Answers the temperature alert: a checked "don't show again" flag turns the alert off in the user's data.
 */
class TemperatureDialogCallback(context: Context?) : DialogWithFlagCallback {

    private val appContext = context?.applicationContext

    override fun onButtonClicked(flagChecked: Boolean) {
        if (flagChecked && appContext != null) {
            UserData.getInstance(appContext).setShowTempAlert(false)
        }
    }
}

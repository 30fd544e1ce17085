package it.zensalio.activities.listeners

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import it.zensalio.Constants
import it.zensalio.widget.dialogs.DialogTwoButtons
import java.lang.ref.WeakReference

/**
 * Asks for confirmation before abandoning a recipe creation; on yes the activity finishes, with result code 99
 * when cancel is set, which closes the screens of the creation chain behind it too. The activity is held weakly.
 */
class CreationAbortListener(activity: FragmentActivity, val cancel: Boolean) : View.OnClickListener {

    private val mReference = WeakReference(activity)

    override fun onClick(view: View) {
        val activity = mReference.get() ?: return
        DialogTwoButtons.getInstance(null,
                "VIEW_C2212_ALERT_MESSAGE_CLOSE",
                "ALERT_BUTTON_YES",
                "VIEW_C2212_CANCEL_BUTTON",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    if (cancel) {
                        mReference.get()?.setResult(Constants.RESULT_RECIPE_CREATION_CANCELED)
                    }
                    mReference.get()?.finish()
                },
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                false).show(activity.supportFragmentManager, "")
    }
}

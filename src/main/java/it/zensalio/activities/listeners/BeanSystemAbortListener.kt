/*
 * Asks the user to confirm leaving an activity that is held only through a weak reference, so the
 * listener does not keep it from being collected. A click shows a two-button dialog. The
 * confirming button dismisses the dialog and finishes the activity, and the other button only
 * dismisses it.
 */
package it.zensalio.activities.listeners

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import it.zensalio.Constants
import it.zensalio.widget.dialogs.DialogTwoButtons
import java.lang.ref.WeakReference

class BeanSystemAbortListener(activity: FragmentActivity, val cancel:Boolean) : View.OnClickListener {

    private val mReference = WeakReference(activity)

    override fun onClick(view: View) {
        if (null != mReference.get()) {
            showConfirmationDialog()
        }
    }

    private fun showConfirmationDialog() {
        if (null != mReference.get()) {
            DialogTwoButtons.getInstance(null,
                    "VIEW_C2212_ALERT_MESSAGE_CLOSE",
                    "ALERT_BUTTON_YES",
                    "VIEW_C2212_CANCEL_BUTTON",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // With cancel true the caller receives the canceled request code as the
                        // result; otherwise finish leaves whatever result was set earlier.
                        if(cancel){
                           mReference.get()!!.setResult(Constants.REQUESTCODE_BEANSYSTEM_QUESTION_CANCELED)
                        }
                        mReference.get()!!.finish()
                    },
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                    false).show(mReference.get()!!.supportFragmentManager, "")
        }
    }
}

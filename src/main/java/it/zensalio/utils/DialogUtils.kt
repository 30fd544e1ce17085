/*
 * Manages one process-wide progress dialog and shows a few standard alerts and toasts.
 * setProgressMessage creates or refreshes the dialog on the UI thread and shows it,
 * updateProgressImageAndMessage and updateStatusMessage change its text and image, and
 * hideProgress dismisses it and drops the reference. The generic error calls act only while a
 * dialog reference exists, and close the dialog before the toast. The other dialogs are separate
 * fragments added to the activity's fragment manager.
 */
package it.zensalio.utils

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import it.zensalio.R
import it.zensalio.widget.CustomProgressDialog
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

object DialogUtils {

    /**
     * Shared by all callers. It is null until a dialog is created, and again after hideProgress
     * dismisses a showing one.
     */
    private var mProgressDialog: CustomProgressDialog? = null

    fun hideProgress() {
        // A dialog that exists but is not showing stays referenced, so the next setProgressMessage
        // reuses it and shows it again.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }

    fun isShown(): Boolean {
        return mProgressDialog != null && mProgressDialog!!.isShowing
    }

    fun setProgressMessage(message: String?, image: Int, activity: Activity) {
        // Creating and showing happen inside runOnUiThread, so callers may be on any thread. When
        // the caller is already on the UI thread, the block runs at once.
        activity.runOnUiThread {
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.getInstance(activity, message, image)
            } else {
                updateProgressImageAndMessage(message, image, activity)
            }
            if (mProgressDialog?.isShowing == false) mProgressDialog?.show()
        }
    }

    fun updateProgressImageAndMessage(message: String?, image: Int, activity: Activity) =
        if (mProgressDialog == null) {
            // With no dialog yet, this goes through setProgressMessage, which creates and shows
            // one. With a dialog present, the text and image change in place without showing it
            // again.
            setProgressMessage(message, image, activity)
        } else {
            mProgressDialog?.updateMessage(message)
            mProgressDialog?.updateImage(image)
        }

    /**
     * Does nothing while no progress dialog reference is held. The else branch yields Unit so that
     * the expression body has a single type.
     */
    fun showGenericError(activity: AppCompatActivity) =
        if (mProgressDialog != null) {
            hideProgress()
            Toast.makeText(
                activity,
                ContentsRepository.getString(activity, "ALERT_GENERIC_ERROR"),
                Toast.LENGTH_SHORT
            ).show()
        } else
            Unit


    /**
     * Also does nothing for a null activity, because the toast needs a context.
     */
    fun showGenericError(activity: FragmentActivity?) =
        if (mProgressDialog != null && activity != null) {
            hideProgress()
            Toast.makeText(
                activity,
                ContentsRepository.getString(activity, "ALERT_GENERIC_ERROR"),
                Toast.LENGTH_SHORT
            ).show()
        } else
            Unit

    /**
     * Both buttons only dismiss the dialog. The transaction is committed allowing state loss, so
     * the dialog can still be added after the activity has saved its state.
     */
    fun showNoResponseDialog(activity: AppCompatActivity) {
        DialogTwoButtons.getInstance(
            null,
            activity.getString(R.string.ALERT_BT_UNRESPONSIVE),
            activity.getString(R.string.ALERT_BUTTON_OK),
            activity.getString(R.string.ALERT_BUTTON_SKIP),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            },
            false
        ).let { dialog ->
            activity.supportFragmentManager.beginTransaction().run {
                add(dialog, "")
                commitAllowingStateLoss()
            }
        }

    }

    fun updateStatusMessage(status: Int, activity: AppCompatActivity) {
        updateProgressImageAndMessage(
            Utils.getMachineStatusMessage(status),
            R.drawable.connecting,
            activity
        )
    }

    //-> show notPreparable label based on selected recipe
    fun showNotPreparable(activity: AppCompatActivity, recipeID: Int?) {
        // Recipe id 200 selects the alternative message key. Any other id, or null, keeps the
        // default key.
        DialogSingleButton.getInstance(
            "VIEW_NOT_PREPARABLE_TITLE",
            if (recipeID != null && recipeID == 200) "DIALOG_BEAN_ADAPT_WARNING_PREPARE_ESPRESSO" else "VIEW_NOT_PREPARABLE",
            "ALERT_BUTTON_OK",
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            true
        ).show(activity.supportFragmentManager, "")
    }
}

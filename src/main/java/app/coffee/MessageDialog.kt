/*
 * Shows two kinds of dialogs. One shared GenericDialog, stored in the object, serves as a busy
 * indicator with a message and icon. It is created on first use, then updated in place and shown
 * again if hidden, until dismissDialog clears it. showDialog instead builds a new full-screen,
 * non-cancelable Dialog on each call from the generic layout. It wires a back button, a main
 * button and an optional second button, and each one runs its action before closing the dialog.
 */
package app.coffee

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.ui.binding.ControlPanelBinding
import it.zensalio.R
import it.zensalio.widget.GenericDialog

object MessageDialog
{

    // Created with the activity passed on first use and reused for every later update until
    // dismissDialog sets it back to null.
    private var dialog: GenericDialog? = null

    private fun showOrUpdateDialog(activity: Activity, busyMessage: String?, id: Int)
    {
        // On later calls updateDialog sees a non-null dialog and just sets the new message and
        // icon.
        if (dialog == null)
        {
            dialog = GenericDialog.create(activity, busyMessage, id)
        }
        else
        {
            updateDialog(busyMessage, id, activity)
        }
        if (dialog != null && !dialog!!.isShowing)
        {
            dialog!!.show()
        }


    }

    private fun onCloseClick(closeAction: () -> Unit, dialog: Dialog, view : View) {
        closeAction()
        dialog.dismiss()
    }

    private fun onMainClick(mainAction: () -> Unit, dialog: Dialog, view : View) {
        mainAction()
        dialog.dismiss()
    }

    private fun onSecondClick(secondAction: (() -> Unit)?, dialog: Dialog, view : View) {
        secondAction?.invoke()
        dialog.dismiss()
    }

    fun dismissDialog()
    {
        // A dialog that exists but isn't showing is neither dismissed nor cleared, so the next
        // update reuses it.
        if (dialog != null && dialog!!.isShowing)
        {
            dialog!!.dismiss()
            dialog = null
        }
    }

    fun isDialogShowing() : Boolean = (dialog != null && dialog!!.isShowing)

    fun updateOnUiThread(busyMessage: String?, iconId: Int, activity: Activity)
    {
        // Dialog creation and updates are posted to the activity's UI thread, so callers on other
        // threads can use this.
        activity.runOnUiThread { showOrUpdateDialog(activity, busyMessage, iconId) }
    }

    fun showDialog(context : Context, title: String, description : String, buttonText : String, closeAction: () -> Unit, mainAction: () -> Unit, showSecondButton: Boolean = false, secondButtonText: String? = null, secondAction: (() -> Unit)? = null) {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)

        val layout = DataBindingUtil.inflate<ControlPanelBinding>(
                LayoutInflater.from(dialog.context), R.layout.dialog_generic, null, false)
        dialog.setContentView(layout.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        layout.backButton.setOnClickListener { view: View -> onCloseClick(closeAction, dialog, view) }
        layout.leftButton.setOnClickListener { view: View -> onMainClick(mainAction, dialog, view) }

        // Without showSecondButton, the right button keeps whatever visibility the layout gives it
        // and gets no listener.
        if (showSecondButton) {
            layout.rightButton.visibility = View.VISIBLE
            layout.rightButton.text = secondButtonText
            layout.rightButton.setOnClickListener { view: View -> onSecondClick(secondAction, dialog, view) }
        }

        layout.leftButton.text = buttonText
        // The title goes into statusText and the description into titleText.
        layout.statusText.text = title
        layout.titleText.text = description


        dialog.create()
        dialog.show()
    }

    fun updateDialog(busyMessage: String?, iconId: Int, activity: Activity)
    {
        // With no dialog yet, this goes through the UI thread to create and show it. An existing
        // dialog is changed directly on the calling thread, so that path must run on the UI
        // thread.
        if (dialog == null)
        {
            updateOnUiThread(busyMessage, iconId, activity)
        }
        else
        {
            dialog!!.setMessage(busyMessage)
            dialog!!.setIcon(iconId)
        }

    }

    fun showConnectingDialog(type : Int, activity: AppCompatActivity)
    {
        // The message passed is the busy-message key BeverageUtils gives for this type, shown with
        // the connecting icon.
        updateDialog(BeverageUtils.getBusyMessageKey(type), R.drawable.connecting, activity)
    }
}

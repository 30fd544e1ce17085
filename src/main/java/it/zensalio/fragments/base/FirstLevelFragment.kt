/*
 * Gives first level fragments a host activity typed as HomeCallbacks, plus a helper that shows a
 * one-button alert. onAttach must run before mListener is read, and showNoConnectionAlert adds the
 * dialog through the child fragment manager.
 */
package it.zensalio.fragments.base

import android.app.Activity
import android.content.DialogInterface

import androidx.fragment.app.Fragment

import it.zensalio.itf.HomeCallbacks
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

/**
 * Base class for every first level fragment in the app.
 */

open class FirstLevelFragment: Fragment() {

    /**
     * Set only in onAttach, so reading it earlier throws because it is lateinit.
     */
    lateinit var mListener: HomeCallbacks

        @Throws(ClassCastException::class)
        override fun onAttach(activity: Activity) {
            super.onAttach(activity)
            try {
                mListener = activity as HomeCallbacks
            } catch (e: ClassCastException) {
                // Rethrows with a message naming the activity, so a host without the interface
                // fails as soon as it attaches.
                throw ClassCastException(activity!!.toString() + " must implement HomeCallbacks")
            }
        }

        /**
         * Show X101 alert dialog
         */
    fun showNoConnectionAlert(){
            var dialog =  DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "VIEW_X101_CONNECTION_DISABLED",
                "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            childFragmentManager.beginTransaction().run {
                add(dialog, DialogTwoButtons::class.java.name)
                commitAllowingStateLoss()
            }
        }

}

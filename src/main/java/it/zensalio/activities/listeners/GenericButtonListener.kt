/*
 * Forwards the clicked view's id to a weakly held callback, so one listener can serve several
 * buttons and clicks are ignored once the callback is gone.
 */
package it.zensalio.activities.listeners

import android.view.View
import it.zensalio.itf.GenericButtonCallback
import java.lang.ref.WeakReference

class GenericButtonListener(callback: GenericButtonCallback) : View.OnClickListener {
    private val mReference = WeakReference(callback)

    override fun onClick(view : View) {
        if (null != mReference.get()) {
            mReference.get()!!.onButtonClicked(view.id)
        }
    }
}

/*
 * Finishes the activity on any click, holding it weakly so the listener does nothing once the
 * activity has been collected.
 */
package it.zensalio.activities.listeners

import android.view.View
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

class CloseActivityListener(activity: FragmentActivity) : View.OnClickListener {

    private val mReference = WeakReference(activity)

    override fun onClick(view: View) {
        if (null != mReference.get()) {
            mReference.get()!!.finish()
        }
    }
}

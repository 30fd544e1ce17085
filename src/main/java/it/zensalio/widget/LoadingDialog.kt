package it.zensalio.widget

import android.app.Activity

/**
 * Full-screen progress dialog: an icon and a message (a label key); the type is the icon's drawable.
 */
class LoadingDialog private constructor(activity: Activity) : GenericDialog(activity) {

    fun setType(type: Int) {
        setIcon(type)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, message: String?, type: Int): LoadingDialog =
            LoadingDialog(activity).apply {
                setMessage(message)
                setType(type)
            }
    }
}

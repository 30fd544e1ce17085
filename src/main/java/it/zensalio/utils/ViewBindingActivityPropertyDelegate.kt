/*
 * Property delegate that lazily builds an activity's view binding with the given initializer. At
 * construction it registers itself as a lifecycle observer. On ON_CREATE it builds the binding if
 * no earlier read has done so. On ON_DESTROY it drops the binding, so a later read builds a new
 * one.
 */
package it.zensalio.utils

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.reflect.KProperty
import androidx.viewbinding.ViewBinding

class ViewBindingActivityPropertyDelegate<T : ViewBinding>(
    private val activity: AppCompatActivity,
    private val initializer: (LayoutInflater) -> T
) : LifecycleObserver {
    private var binding: T? = null

    operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        if (binding == null) {
            // Creation is refused off the main thread with IllegalThreadStateException. Once a
            // binding exists, reads return it without this check.
            if (Looper.myLooper() != Looper.getMainLooper())
                throw IllegalThreadStateException("This cannot be called from other threads. It should be on the main thread only.")
            binding = initializer(thisRef.layoutInflater)
        }
        return binding!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (binding == null)
            binding = initializer(activity.layoutInflater)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        binding = null
    }

    init {
        activity.lifecycle.addObserver(this)
    }
}

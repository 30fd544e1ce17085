/*
 * Property delegate that lazily builds a fragment's view binding from the fragment's
 * layoutInflater. The binding is created by the first main-thread read or by the ON_CREATE event,
 * whichever comes first. The delegate registers itself as a lifecycle observer at construction. It
 * removes itself again inside onCreate, after the binding exists.
 */
package it.zensalio.utils

import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.reflect.KProperty
import androidx.viewbinding.ViewBinding

class ViewBindingFragmentPropertyDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val initializer: (LayoutInflater) -> T
) : LifecycleObserver {
    private var binding: T? = null

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (binding == null) {
            // Creation off the main thread throws IllegalThreadStateException. Reads of an
            // existing binding skip this check.
            if (Looper.myLooper() != Looper.getMainLooper())
                throw IllegalThreadStateException("This cannot be called from other threads. It should be on the main thread only.")
            binding = initializer(thisRef.layoutInflater)
        }
        return binding!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (binding == null)
            binding = initializer(fragment.layoutInflater)
        fragment.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        binding = null
    }

    init {
        fragment.lifecycle.addObserver(this)
    }
}

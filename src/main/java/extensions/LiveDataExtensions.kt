package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Hands [block] the first value [liveData] holds or emits, then stops observing it. */
fun <T> observeOnce(liveData: LiveData<T>, block: (T) -> Unit) {
    liveData.observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            liveData.removeObserver(this)
            block(value)
        }
    })
}

@JvmName("observeOnceOf")
fun <T> LiveData<T>.observeOnce(block: (T) -> Unit) = observeOnce(this, block)

/** Hands [block] each value [liveData] emits while the fragment's view is alive, null included. */
fun <T> Fragment.observeChanges(liveData: LiveData<T>, block: (T?) -> Unit) =
    liveData.observe(viewLifecycleOwner) { block(it) }

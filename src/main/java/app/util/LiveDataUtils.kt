package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataUtils {

    /** Hands each value of [liveData] to [onValue] for as long as the app runs; a null source is left alone. */
    fun <T> observeValue(liveData: LiveData<T>?, onValue: (T) -> Unit) {
        liveData?.observeForever(Observer { onValue(it) })
    }
}
